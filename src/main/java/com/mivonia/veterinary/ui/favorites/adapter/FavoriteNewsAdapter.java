/*
 * Shows the user's favorite news items in a RecyclerView from three parallel lists of names, URLs
 * and category names. Tapping a row opens a news detail fragment, the star icon adds or removes
 * the item from four parallel shortcut lists kept in StorageUtil, and a swipe asks for
 * confirmation before deleting the favorite. Shortcut changes always reload the lists from
 * storage, edit them and write all four back. The stored "pinnedCount" is lowered whenever a
 * removed shortcut's index is below it. The stored "visited" index of the last opened row is kept
 * aligned when rows are deleted.
 */
package com.mivonia.veterinary.ui.favorites.adapter;

import android.annotation.SuppressLint;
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
import com.mivonia.veterinary.ui.favorites.FavNewsFragment;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.news.NewsDetail;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.List;

public class FavoriteNewsAdapter extends RecyclerView.Adapter<FavoriteNewsAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Shared key-value store obtained with the application context, so it does not hold the
     * Activity.
     */
    private StorageUtil mFavNewAdapStore;
    /**
     * The first three lists are indexed in parallel and are the caller's own list objects, so
     * removals here also change the caller's lists. The four shortcut lists are likewise parallel
     * and are replaced on every reload from storage.
     */
    private List<String> mFavNewAdapItemList, mFavNewAdapUrlList,mFavNewAdapCategoryList, mFavNewAdapShortcutUrlList, mFavNewAdapShortcutTopicList,mFavNewAdapShortcutSectionList, mFavNewAdapShortcutChapterList;
    /**
     * When true, the pin icon stays visible and no click listeners are attached to rows.
     */
    private boolean mFavNewAdapPin;
    private Activity mFavNewAdapContext;
    /**
     * Filled from storage only during a confirmed deletion, to clear any slot whose name matches
     * the deleted item.
     */
    private Favorite1Items mFavNewAdapFav1 = null, mFavNewAdapFav2 = null, mFavNewAdapFav3 = null;
    private FavNewsFragment mFavNewAdapFragment;
    /**
     * One field shared by every row, so each click handler re-reads its holder's adapter position
     * before using it.
     */
    private int mFavNewAdapPosition;
    private String pinnedCountStr = "pinnedCount";
    /**
     * Callers must pass item, URL and category lists of equal length. Loading the shortcut lists
     * here lets the first bind decide which icon each row shows.
     */
    public FavoriteNewsAdapter(Activity context,FavNewsFragment mNewsFragment, List<String> itemList, List<String> mUrlList,List<String> mCategoryNameList,boolean pinStatus) {
        this.mFavNewAdapFragment = mNewsFragment;
        this.mFavNewAdapItemList = itemList;
        this.mFavNewAdapUrlList = mUrlList;
        this.mFavNewAdapCategoryList = mCategoryNameList;
        this.mFavNewAdapContext = context;
        this.mFavNewAdapPin = pinStatus;
        mFavNewAdapStore = StorageUtil.getInstance(mFavNewAdapContext.getApplicationContext());
        mGetShortCutListDetails();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        // Passing false leaves attaching the row to the RecyclerView.
        final View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_resource_item_row, parent, false);
        return new ItemViewHolder(layoutView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder favHolder, @SuppressLint("RecyclerView") final int pos) {
        mFavNewAdapPosition = favHolder.getAdapterPosition();
        if(!mFavNewAdapPin)
            favHolder.mFavNewAdapPin.setVisibility(View.GONE);
        String mItemName = mFavNewAdapItemList.get(mFavNewAdapPosition);
        favHolder.mFavNewAdapTopicName.setText(Html.fromHtml(mItemName));
        favHolder.mFavNewAdapResources.setText(R.string.newsAndCommentry);
        favHolder.mFavNewAdapFavoriteHiphan.setVisibility(View.GONE);
        favHolder.mFavNewAdapCategoryName.setVisibility(View.GONE);
        // Shortcut state is matched by item name, so two favorites with the same name share one
        // icon state.
        if(mFavNewAdapShortcutTopicList.contains(mFavNewAdapItemList.get(mFavNewAdapPosition))) {
            favHolder.mFavNewAdapFavIcon.setImageResource(R.drawable.shortcut_active);
        }else {
            favHolder.mFavNewAdapFavIcon.setImageResource(R.drawable.shortcut_inactive);
        }
        // Listeners are set only outside pin mode and only when there are items to open.
        if(!mFavNewAdapPin && !mFavNewAdapItemList.isEmpty()){
            favHolder.mFavNewAdapLlShortCuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFavNewAdapPosition = favHolder.getAdapterPosition();
                    int clickedPos = favHolder.getAdapterPosition();
                    // Saves the opened row's index so a later deletion can tell whether that row,
                    // or one above it, was removed.
                    mFavNewAdapStore.setInt("visited",clickedPos);
                    mFavNewAdapStore.setString("HomeFav", "NewsFavorite");
                    NewsDetail detail = new NewsDetail();
                    String mediaResponse = mFavNewAdapUrlList.get(mFavNewAdapPosition);
                    // Stores a fresh bundle in FavNewsFragment's static slot. onItemDismiss checks
                    // it to see whether an opened item is still held.
                    FavNewsFragment.setBundle(new Bundle());
                    FavNewsFragment.getBundle().putSerializable("mediaResponse", mediaResponse);
                    FavNewsFragment.getBundle().putSerializable("mediaName", mFavNewAdapItemList.get(pos));
                    detail.setArguments(FavNewsFragment.getBundle());
                    // Added on top of the container with a back-stack entry, so pressing back
                    // returns to the favorites list.
                    mFavNewAdapContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, detail).addToBackStack("favoriteNewsFragment").commit();
                }
            });
            favHolder.mFavNewAdapFavIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFavNewAdapPosition = favHolder.getAdapterPosition();
                    // Reloads before toggling so shortcut changes saved by other screens are not
                    // overwritten by stale copies.
                    mGetShortCutListDetails();
                    // Adding appends one entry to each of the four lists, keeping them the same
                    // length.
                    if(!mFavNewAdapShortcutTopicList.contains(mFavNewAdapItemList.get(mFavNewAdapPosition))) {
                        favHolder.mFavNewAdapFavIcon.setImageResource(R.drawable.shortcut_active);
                        mFavNewAdapShortcutTopicList.add(mFavNewAdapItemList.get(mFavNewAdapPosition));
                        mFavNewAdapShortcutUrlList.add(mFavNewAdapUrlList.get(mFavNewAdapPosition));
                        mFavNewAdapShortcutSectionList.add(mFavNewAdapCategoryList.get(mFavNewAdapPosition));
                        mFavNewAdapShortcutChapterList.add(mFavNewAdapCategoryList.get(mFavNewAdapPosition));
                    }else{
                        // Shortcuts at indices below pinnedCount count as pinned. Removing one of
                        // them lowers the count: with pinnedCount 3, removing index 1 stores 2,
                        // while removing index 4 leaves 3.
                        int pinnedCount = mFavNewAdapStore.getInt(pinnedCountStr);
                        favHolder.mFavNewAdapFavIcon.setImageResource(R.drawable.shortcut_inactive);
                        try {
                            int pos = mFavNewAdapShortcutTopicList.indexOf(mFavNewAdapItemList.get(mFavNewAdapPosition));
                            if (pos < pinnedCount) {
                                mFavNewAdapStore.setInt(pinnedCountStr, --pinnedCount);
                            }
                            mRemoveShortCut(pos);
                        } catch (Exception e) {
                            Log.w("EXCEPTION", e);
                        }
                    }
                    // Persists all four shortcut lists after either branch.
                    mPutShortCutListDetails();
                }
            });

        }
    }

    @Override
    public int getItemCount() {return mFavNewAdapItemList.size();}

    @Override
    public void onItemDismiss(int pos) {
        new AlertDialog.Builder(mFavNewAdapContext).setCancelable(false)
                .setMessage(R.string.wouldYouLikeToDeleteFav).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Rebinding everything brings back the swiped row, since nothing was removed.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        })  // If yes is clicked it will delete the particular bookmark item
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mFavNewAdapFav1 = (Favorite1Items) mFavNewAdapStore.getObject("Favorite1", Favorite1Items.class);
                        mFavNewAdapFav2 = (Favorite1Items) mFavNewAdapStore.getObject("Favorite2", Favorite1Items.class);
                        mFavNewAdapFav3 = (Favorite1Items) mFavNewAdapStore.getObject("Favorite3", Favorite1Items.class);
                        // Reload the shortcut lists from storage so changes saved elsewhere are
                        // not overwritten when the lists are written back below.
                        mGetShortCutListDetails();
                        // The item's shortcut entry, if any, is removed first, while pos still
                        // refers to the item's name.
                        if (pos < mFavNewAdapItemList.size() && !mFavNewAdapShortcutTopicList.isEmpty()) {
                            int clickedPos = mFavNewAdapShortcutTopicList.indexOf(mFavNewAdapItemList.get(pos));
                            int pinnedCount = mFavNewAdapStore.getInt(pinnedCountStr);
                            // indexOf gives -1 when the item is not a shortcut. In that case
                            // nothing is removed and nothing is saved.
                            if (clickedPos != -1) {
                                if (clickedPos < pinnedCount) {
                                    mFavNewAdapStore.setInt(pinnedCountStr, --pinnedCount);
                                }
                                mRemoveShortCut(clickedPos);
                                mPutShortCutListDetails();
                            }
                        }
                        // Any matching favorite slot is cleared, and the same index is removed
                        // from all three item lists so they stay aligned.
                        if (!mFavNewAdapItemList.isEmpty() && pos < mFavNewAdapItemList.size()) {
                            if (mFavNewAdapFav1.getName() != null && mFavNewAdapFav1.getName().equals(mFavNewAdapItemList.get(pos))) {
                                mFavNewAdapStore.putObject("Favorite1", null);
                            }
                            if (mFavNewAdapFav2.getName() != null && mFavNewAdapFav2.getName().equals(mFavNewAdapItemList.get(pos))) {
                                mFavNewAdapStore.putObject("Favorite2", null);
                            }
                            if (mFavNewAdapFav3.getName() != null && mFavNewAdapFav3.getName().equals(mFavNewAdapItemList.get(pos))) {
                                mFavNewAdapStore.putObject("Favorite3", null);
                            }
                            mFavNewAdapUrlList.remove(pos);
                            mFavNewAdapItemList.remove(pos);
                            mFavNewAdapCategoryList.remove(pos);
                        }
                        // Writes the shortened lists back under their favorite keys even when
                        // nothing was removed.
                        mFavNewAdapStore.putListString("newsTopicUrl_fav", mFavNewAdapUrlList);
                        mFavNewAdapStore.putListString("newsTopicName_fav", mFavNewAdapItemList);
                        mFavNewAdapStore.putListString("newsCategoryName_fav", mFavNewAdapCategoryList);
                        notifyDataSetChanged();
                        dialog.dismiss();
                        // Updates the favorites count HomeActivity shows from the new list size.
                        HomeActivity.setCountValue(mFavNewAdapItemList.size());
                        int myVisit = mFavNewAdapStore.getInt("visited");
                        // If the deleted row is the last one opened and its bundle is still held,
                        // drop the shared bundle and hide the fragment's next-item button. A
                        // deleted row above the opened one shifts the stored index down by one.
                        if (pos == myVisit && FavNewsFragment.getBundle() != null) {
                            FavNewsFragment.setBundle(null);
                            mFavNewAdapFragment.getIvBmNext().setVisibility(View.GONE);
                        } else if (pos < myVisit) {
                            // For example, if visited is 5 and row 2 is deleted, the opened item
                            // moves to index 4.
                            mFavNewAdapStore.setInt("visited", myVisit - 1);
                        }
                    }
                }).show();
    }

    /**
     * Looks up each row view once, when the holder is created, so binding only sets values.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        TextView mFavNewAdapResources, mFavNewAdapFavoriteHiphan, mFavNewAdapTopicName, mFavNewAdapCategoryName, mFavNewAdapTvUndo;
        ImageView mFavNewAdapFavIcon, mFavNewAdapPin;
        LinearLayout mFavNewAdapLlShortCuts;
        ItemViewHolder(View itemView) {
            super(itemView);
            mFavNewAdapResources = itemView.findViewById(R.id.mResources);
            mFavNewAdapFavoriteHiphan = itemView.findViewById(R.id.mFavoriteHiphan);
            mFavNewAdapTopicName = itemView.findViewById(R.id.mFavoriteTopicName);
            mFavNewAdapCategoryName = itemView.findViewById(R.id.mFavouriteCategoryName);
            mFavNewAdapFavIcon = itemView.findViewById(R.id.mFavorite_icon);
            mFavNewAdapTvUndo = itemView.findViewById(R.id.tvFirUndo);
            mFavNewAdapPin = itemView.findViewById(R.id.mpin);
            mFavNewAdapLlShortCuts = itemView.findViewById(R.id.mLlShortCuts);
        }

        @Override
        public void onItemSelected() {
            // Gives the row a white background while it is being swiped. onItemClear does not
            // reset it.
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {

        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning false tells the touch helper that no move happened, so rows cannot be
        // reordered by dragging.
        return false;
    }

    /**
     * Replaces the four shortcut list fields with the lists currently stored under the shared
     * shortcut keys.
     */
    private void mGetShortCutListDetails(){
        mFavNewAdapShortcutTopicList = mFavNewAdapStore.getListString("medicalTopicName_shortcuts");
        mFavNewAdapShortcutUrlList = mFavNewAdapStore.getListString("medicalTopicUrl_shortcuts");
        mFavNewAdapShortcutSectionList = mFavNewAdapStore.getListString("medicalSectionName_shortcuts");
        mFavNewAdapShortcutChapterList = mFavNewAdapStore.getListString("medicalChapterName_shortcuts");
    }

    /**
     * Writes all four shortcut lists back together so readers of these keys see lists of matching
     * length.
     */
    private void mPutShortCutListDetails(){
        mFavNewAdapStore.putListString("medicalTopicUrl_shortcuts", mFavNewAdapShortcutUrlList);
        mFavNewAdapStore.putListString("medicalTopicName_shortcuts", mFavNewAdapShortcutTopicList);
        mFavNewAdapStore.putListString("medicalSectionName_shortcuts", mFavNewAdapShortcutSectionList);
        mFavNewAdapStore.putListString("medicalChapterName_shortcuts", mFavNewAdapShortcutChapterList);
    }

    /**
     * Removes the same index from all four lists to keep them aligned. An index out of range makes
     * the first removal throw.
     */
    private void mRemoveShortCut(int pos){
        mFavNewAdapShortcutTopicList.remove(pos);
        mFavNewAdapShortcutUrlList.remove(pos);
        mFavNewAdapShortcutSectionList.remove(pos);
        mFavNewAdapShortcutChapterList.remove(pos);
    }
}
