/*
 * Shows the user's favorite videos as rows in a RecyclerView and keeps those favorites and the
 * shortcut lists in StorageUtil. The three lists passed in hold titles, URLs and categories, and
 * they are aligned by index. Tapping a row opens a VideoPlayFragment. Tapping its icon adds or
 * removes the title in four stored shortcut lists, which are also aligned by index. Swiping asks
 * for confirmation and then deletes the favorite everywhere it is stored. Each edit reloads the
 * shortcut lists from storage first and writes them back afterwards.
 */
package com.mivonia.veterinary.ui.favorites.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.ui.favorites.FavVideosFragment;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.video.VideoPlayFragment;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.List;

public class FavoriteVideosAdapter extends RecyclerView.Adapter<FavoriteVideosAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * The same index refers to one favorite in itemList, urlList and categoryList. A deletion
     * removes the same index from all three, and the fields keep the caller's list objects, so the
     * caller sees the removal too.
     */
    private List<String> itemList;
    private List<String> urlList;
    private List<String> categoryList;
    /**
     * These are in-memory copies of the four stored shortcut lists (topic, url, section, chapter),
     * aligned by index. mGetShortCutListDetails replaces them before every edit.
     */
    private List<String> mFavVAdapShortcutTopicList;
    private List<String> mFavVAdapShortcutUrlList;
    private List<String> mFavVAdapShortcutSectionList;
    private List<String> mFavVAdapShortcutChapterList;
    private StorageUtil mFavVAdapStore;
    /**
     * The three stored favorite slots are only read in the delete path, where each is compared to
     * the deleted title by name.
     */
    private Favorite1Items mFavVAdapFav1 = null;
    private Favorite1Items mFavVAdapFav2 = null;
    private Favorite1Items mFavVAdapFav3 = null;
    private Activity mFavVAdapContext;
    /**
     * When true, the pin icon stays visible and no click listeners are attached. When false, the
     * pin icon is hidden and rows respond to taps.
     */
    private boolean mFavVAdapPin;
    /**
     * Holds the adapter position last read by a bind or click. The click handlers read it again
     * from the holder because rows can shift after a deletion.
     */
    private int position;
    private FavVideosFragment favVideosFragment;

    public FavoriteVideosAdapter(Activity context, FavVideosFragment favVideosFragment, List<String> itemList, List<String> urlList, List<String> categoryList,boolean pin) {

        this.favVideosFragment = favVideosFragment;
        this.itemList = itemList;
        this.urlList = urlList;
        this.categoryList = categoryList;
        this.mFavVAdapContext = context;
        this.mFavVAdapPin = pin;
        mFavVAdapStore = StorageUtil.getInstance(mFavVAdapContext.getApplicationContext());
        // Loads the shortcut lists before the first bind, which needs them to choose each row's
        // icon.
        mGetShortCutListDetails();
    }

    @Override
    public FavoriteVideosAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_resource_item_row, parent, false);
        return new FavoriteVideosAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavoriteVideosAdapter.ItemViewHolder holder, int i) {

        // Uses the holder's current adapter position rather than the passed index.
        position = holder.getAdapterPosition();
        //shortcuts icon visibility
        if (!mFavVAdapPin) {
            holder.mpin.setVisibility(View.GONE);
        }

        String favoriteTopic = itemList.get(position);
        holder.mTopicName.setText(Html.fromHtml(favoriteTopic));
        holder.mResources.setText(R.string.videos);
        holder.mFavoriteHiphan.setVisibility(View.GONE);
        holder.mCategoryname.setVisibility(View.GONE);

       //shortcuts set initial image
        if (mFavVAdapShortcutTopicList.contains(itemList.get(position))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }

        if (!mFavVAdapPin) {

            // Listeners are only attached outside pin mode and only when there are favorites to
            // act on.
            if (!itemList.isEmpty()){
                holder.mLlShortCuts.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        position = holder.getAdapterPosition();
                        int adapterPosition = holder.getAdapterPosition();
                        // Stores the opened row's index under "visited". onItemDismiss uses it to
                        // clear the bundle or shift the index when rows are deleted.
                        mFavVAdapStore.setInt("visited", adapterPosition);
                        mFavVAdapStore.setString("HomeFav", "VideosFavorite");

                        String path = urlList.get(position);
                        // The bundle is held statically on FavVideosFragment. Deleting the opened
                        // row later sets it back to null.
                        FavVideosFragment.setBundle(new Bundle());
                        FavVideosFragment.getBundle().putString("mVideoURL", path);
                        FavVideosFragment.getBundle().putString("path", path);
                        FavVideosFragment.getBundle().putString("videoResponse", itemList.get(position));

                        v.setTag(FavVideosFragment.getBundle());

                        VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
                        videoPlayFragment.setArguments(FavVideosFragment.getBundle());
                        // Adds the player on top of the list with a back-stack entry, so pressing
                        // Back returns to the favorites.
                        mFavVAdapContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, videoPlayFragment).addToBackStack("favoriteVideoFragment").commit();

                    }
                });

                holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        position = holder.getAdapterPosition();
                        // Reloads from storage so a shortcut change made elsewhere is not
                        // overwritten by stale copies.
                        mGetShortCutListDetails();
                        if (!mFavVAdapShortcutTopicList.contains(itemList.get(position))) {
                            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
                            // A new shortcut is appended to the end of all four lists, so it lands
                            // after any pinned entries.
                            mFavVAdapShortcutTopicList.add(itemList.get(position));
                            mFavVAdapShortcutUrlList.add(urlList.get(position));
                            mFavVAdapShortcutSectionList.add(categoryList.get(position));
                            mFavVAdapShortcutChapterList.add(categoryList.get(position));

                        } else {
                            // Pinned shortcuts occupy the first pinnedCount positions, so removing
                            // one inside that range lowers the count. For example, with
                            // pinnedCount 3, removing index 1 gives 2, while removing index 4
                            // leaves 3.
                            int iPinnedCount = mFavVAdapStore.getInt("pinnedCount");
                            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                            try {
                                int index = mFavVAdapShortcutTopicList.indexOf(itemList.get(position));
                                if (index != -1) {
                                    if (index < iPinnedCount) {
                                        iPinnedCount = iPinnedCount - 1;
                                        mFavVAdapStore.setInt("pinnedCount", iPinnedCount);
                                    }
                                }
                                // If the title is not found, index is -1. The removal then throws,
                                // the catch logs it, and the unchanged lists are written back.
                                mRemoveShortCut(index);
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }

                        }
                        // Both branches end here, so every toggle is persisted in all four lists.
                        mPutShortCutListDetails();
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // Only itemList is counted, so urlList and categoryList must have at least this many
        // entries for binds and clicks to index them.
        return itemList.size();
    }


    /**
     * Returns false, so a drag never reorders favorites.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Do nothing on move
        return false;
    }

    @Override
    public void onItemDismiss(final int loc) {
        // The dialog cannot be cancelled, so the user must answer. Answering No refreshes the data
        // so the swiped-away row is drawn again.
        new AlertDialog.Builder(mFavVAdapContext).setCancelable(false)
                .setMessage(R.string.wouldYouLikeToDeleteFav)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The stored slots are reloaded each time, so the comparisons below see
                        // the current values.
                        mFavVAdapFav1 = (Favorite1Items) mFavVAdapStore.getObject("Favorite1", Favorite1Items.class);
                        mFavVAdapFav2 = (Favorite1Items) mFavVAdapStore.getObject("Favorite2", Favorite1Items.class);
                        mFavVAdapFav3 = (Favorite1Items) mFavVAdapStore.getObject("Favorite3", Favorite1Items.class);


                        // Skips the shortcut cleanup when loc is past the end of itemList.
                        if (loc < itemList.size()) {
                            mGetShortCutListDetails();
                            if (!mFavVAdapShortcutTopicList.isEmpty()) {
                                // The shortcut is found by title, and its pinned position is
                                // handled as in the icon toggle: an index below pinnedCount lowers
                                // the count by one.
                                int index = mFavVAdapShortcutTopicList.indexOf(itemList.get(loc));
                                int iPinnedCount = mFavVAdapStore.getInt("pinnedCount");
                                if (index != -1) {
                                    if (index < iPinnedCount) {
                                        iPinnedCount = iPinnedCount - 1;
                                        mFavVAdapStore.setInt("pinnedCount", iPinnedCount);
                                    }
                                    mRemoveShortCut(index);
                                    mPutShortCutListDetails();
                                }
                            }
                        }

                        // A favorite slot is cleared only when its stored name equals the deleted
                        // title. Slots with a null name are skipped.
                        if (!itemList.isEmpty()&& loc<itemList.size()) {

                            if (mFavVAdapFav1.getName() != null) {
                                if (mFavVAdapFav1.getName().equals(itemList.get(loc))) {
                                    mFavVAdapStore.putObject("Favorite1", null);
                                }
                            }
                            if (mFavVAdapFav2.getName() != null) {
                                if (mFavVAdapFav2.getName().equals(itemList.get(loc))) {
                                    mFavVAdapStore.putObject("Favorite2", null);
                                }
                            }
                            if (mFavVAdapFav3.getName() != null) {
                                if (mFavVAdapFav3.getName().equals(itemList.get(loc))) {
                                    mFavVAdapStore.putObject("Favorite3", null);
                                }
                            }

                            // Removes the same loc from all three lists so they stay aligned.
                            urlList.remove(loc);
                            itemList.remove(loc);
                            categoryList.remove(loc);

                        }
                        // Writes all three lists back even when nothing was removed, so storage
                        // always matches the adapter's lists.
                        mFavVAdapStore.putListString("videosCategoryName_fav", categoryList);
                        mFavVAdapStore.putListString("videosTopicName_fav", itemList);
                        mFavVAdapStore.putListString("videosTopicUrl_fav", urlList);
                        notifyDataSetChanged();
                        dialog.dismiss();
                        // Pushes the new favorite count to HomeActivity.
                        HomeActivity.setCountValue(itemList.size());
                        // Keeps "visited" pointing at the same video. For example, with visited 5,
                        // deleting row 2 makes it 4. Deleting row 5 while a bundle exists clears
                        // the bundle and hides the next button. Deleting row 7 leaves it at 5.
                        int mPos = mFavVAdapStore.getInt("visited");
                        if (loc == mPos && FavVideosFragment.getBundle() != null) {
                            FavVideosFragment.setBundle(null);
                            favVideosFragment.getmFavVideoIvBmNext().setVisibility(View.GONE);
                        } else if (loc < mPos) {
                            mFavVAdapStore.setInt("visited", mPos - 1);
                        }
                    }
                }).show();
    }



    /**
     * simple static class implementing the {@link ItemTouchHelperViewHolder} which
     * sets a white bgcolor when an item is selected.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        TextView tvUndo;
        TextView mTopicName;
        TextView mResources;
        TextView mCategoryname;
        ImageView mfavoriteicon;
        TextView mFavoriteHiphan;
        ImageView mpin;
        LinearLayout mLlShortCuts;

        /**
         * Looks up every child view once per row so binds don't search the layout again.
         */
        ItemViewHolder(View itemView) {
            super(itemView);
            mResources = itemView.findViewById(R.id.mResources);
            mFavoriteHiphan = itemView.findViewById(R.id.mFavoriteHiphan);
            mTopicName = itemView.findViewById(R.id.mFavoriteTopicName);
            mCategoryname = itemView.findViewById(R.id.mFavouriteCategoryName);
            mfavoriteicon = itemView.findViewById(R.id.mFavorite_icon);
            tvUndo = itemView.findViewById(R.id.tvFirUndo);
            mpin = itemView.findViewById(R.id.mpin);
            mLlShortCuts = itemView.findViewById(R.id.mLlShortCuts);

        }

        @Override
        public void onItemSelected() {
            // Marks the row with a white background while a swipe or drag is in progress.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
        }
    }

    /**
     * Replaces all four cached lists with the stored ones, so any unsaved in-memory edits are
     * discarded.
     */
    private void mGetShortCutListDetails() {
        mFavVAdapShortcutTopicList = mFavVAdapStore.getListString("medicalTopicName_shortcuts");
        mFavVAdapShortcutUrlList = mFavVAdapStore.getListString("medicalTopicUrl_shortcuts");
        mFavVAdapShortcutSectionList = mFavVAdapStore.getListString("medicalSectionName_shortcuts");
        mFavVAdapShortcutChapterList = mFavVAdapStore.getListString("medicalChapterName_shortcuts");

    }

    /**
     * Writes back all four lists that mGetShortCutListDetails reads, so a later reload restores
     * them in the same index order.
     */
    private void mPutShortCutListDetails() {
        mFavVAdapStore.putListString("medicalTopicUrl_shortcuts", mFavVAdapShortcutUrlList);
        mFavVAdapStore.putListString("medicalTopicName_shortcuts", mFavVAdapShortcutTopicList);
        mFavVAdapStore.putListString("medicalSectionName_shortcuts", mFavVAdapShortcutSectionList);
        mFavVAdapStore.putListString("medicalChapterName_shortcuts", mFavVAdapShortcutChapterList);
    }

    /**
     * Removes the same index from all four lists to keep them aligned. The index must be valid in
     * each list, or the first failing removal throws and leaves the lists out of step.
     */
    private void mRemoveShortCut(int index) {
        mFavVAdapShortcutTopicList.remove(index);
        mFavVAdapShortcutUrlList.remove(index);
        mFavVAdapShortcutSectionList.remove(index);
        mFavVAdapShortcutChapterList.remove(index);
    }
}
