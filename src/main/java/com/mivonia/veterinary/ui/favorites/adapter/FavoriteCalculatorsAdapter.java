/*
 * Shows the saved favorite calculators as a list. Each row can open its calculator in a web-view
 * fragment or toggle a shortcut, and a swipe removes the row after the user confirms. Favorites
 * come in as three parallel lists (names, URLs, categories) that must stay index-aligned. Shortcut
 * state is four more parallel lists kept in StorageUtil under the "medical..._shortcuts" keys, and
 * every shortcut edit reloads them, changes them and writes all four back. Deleting a favorite
 * also clears matching Favorite1–3 slots, saves the favorites lists, updates the home count and
 * shifts the stored "visited" row.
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
import com.mivonia.veterinary.ui.calculator.CalculatorWebViewFragment;
import com.mivonia.veterinary.ui.favorites.FavCalculatorsFragment;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.List;

public class FavoriteCalculatorsAdapter extends RecyclerView.Adapter<FavoriteCalculatorsAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {
    /**
     * Row position shared by binding and the click handlers; each handler re-reads it from the
     * holder before use, so the last bound value is never relied on.
     */
    private int mFavoriteCalculatorsAdapterPosition;
    /**
     * These three slots are read from storage only when a deletion is confirmed; any slot whose
     * name equals the deleted item is cleared in storage.
     */
    private Favorite1Items mFavoriteCalculatorsAdapterFavorite1 = null;
    private Favorite1Items mFavoriteCalculatorsAdapterFavorite2 = null;
    private Favorite1Items mFavoriteCalculatorsAdapterFavorite3 = null;
    private FavCalculatorsFragment favCalculatorsFragment;
    private List<String> mFavoriteCalculatorsAdapterItemList;
    private List<String> mFavoriteCalculatorsAdapterUrlList;
    private List<String> mFavoriteCalculatorsAdapterCategoryList;
    /**
     * The four shortcut lists are parallel, so entry i of each describes the same shortcut.
     * Removing one entry must remove the same index from all four.
     */
    private List<String> mFavoriteCalculatorsAdapterShortcutTopicList;
    private List<String> mFavoriteCalculatorsAdapterShortcutUrlList;
    private List<String> mFavoriteCalculatorsAdapterShortcutChapterList;
    private List<String> mFavoriteCalculatorsAdapterShortcutSectionList;
    private Activity mFavoriteCalculatorsAdapterContext;
    private StorageUtil mFavoriteCalculatorsAdapterStore;
    /**
     * When true, rows are display-only: the pin icon stays visible and no click listeners are
     * attached.
     */
    private boolean mFavoriteCalculatorsAdapterPin;

    public FavoriteCalculatorsAdapter(Activity context, FavCalculatorsFragment calculatorsFragment, List<String> itemList, List<String> urlList, List<String> categoryList, boolean pin) {
        favCalculatorsFragment = calculatorsFragment;
        mFavoriteCalculatorsAdapterItemList = itemList;
        mFavoriteCalculatorsAdapterUrlList = urlList;
        mFavoriteCalculatorsAdapterCategoryList = categoryList;
        mFavoriteCalculatorsAdapterContext = context;
        mFavoriteCalculatorsAdapterPin = pin;
        mFavoriteCalculatorsAdapterStore = StorageUtil.getInstance(mFavoriteCalculatorsAdapterContext.getApplicationContext());
        // Loads the shortcut lists before the first bind, because binding looks up each name in
        // the topic list to choose the icon.
        mGetShortCutListDetails();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_resource_item_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        mFavoriteCalculatorsAdapterPosition = holder.getAdapterPosition();
        if (!mFavoriteCalculatorsAdapterPin) {
            holder.mFavoriteCalculatorsAdaptersPin.setVisibility(View.GONE);
        }
        String favTopic = mFavoriteCalculatorsAdapterItemList.get(mFavoriteCalculatorsAdapterPosition);
        // Names may hold HTML markup that is rendered here. Shortcut matching still compares the
        // raw string.
        holder.mFavoriteCalculatorsAdapterTopicName.setText(Html.fromHtml(favTopic));
        holder.mFavoriteCalculatorsAdapterResources.setText(R.string.clinical_calculators);
        holder.mFavoriteCalculatorsAdapterFavoriteHiphan.setVisibility(View.GONE);
        holder.mFavoriteCalculatorsAdapterCategoryName.setVisibility(View.GONE);
        // Matching is by exact name, so a shortcut added elsewhere under the same topic name also
        // shows as active.
        if (mFavoriteCalculatorsAdapterShortcutTopicList.contains(mFavoriteCalculatorsAdapterItemList.get(mFavoriteCalculatorsAdapterPosition)))
        {
            holder.mFavoriteCalculatorsAdapterFavoriteIcon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mFavoriteCalculatorsAdapterFavoriteIcon.setImageResource(R.drawable.shortcut_inactive);
        }
        if (!mFavoriteCalculatorsAdapterPin && !mFavoriteCalculatorsAdapterItemList.isEmpty()) {
            holder.mLlShortCuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is read again at click time because the bind-time value goes stale
                    // when rows above are deleted.
                    mFavoriteCalculatorsAdapterPosition = holder.getAdapterPosition();
                    int visitedPosition=holder.getAdapterPosition();
                    // "visited" records which row was opened; onItemDismiss later shifts or clears
                    // it as rows are removed.
                    mFavoriteCalculatorsAdapterStore.setInt("visited", visitedPosition);
                    mFavoriteCalculatorsAdapterStore.setString("HomeFav", "CalculatorsFavorite");
                    String urlCalculators = mFavoriteCalculatorsAdapterUrlList.get(mFavoriteCalculatorsAdapterPosition);
                    // A fresh static bundle replaces the old one on every open. onItemDismiss
                    // checks it to tell whether the opened calculator still has arguments to
                    // return to.
                    FavCalculatorsFragment.setBundle(new Bundle());
                    FavCalculatorsFragment.getBundle().putString("calculatorUrl", urlCalculators);
                    FavCalculatorsFragment.getBundle().putString("TopicName", mFavoriteCalculatorsAdapterItemList.get(mFavoriteCalculatorsAdapterPosition));
                    v.setTag(FavCalculatorsFragment.getBundle());
                    CalculatorWebViewFragment calculatorWebViewFragment= new CalculatorWebViewFragment();
                    calculatorWebViewFragment.setArguments(FavCalculatorsFragment.getBundle());
                    // The fragment is added on top rather than replacing the list, so the back
                    // stack entry returns to the favorites unchanged.
                    mFavoriteCalculatorsAdapterContext.getFragmentManager()
                            .beginTransaction()
                            .add(R.id.container_fragment,calculatorWebViewFragment)
                            .addToBackStack("favoriteCalculatorFragment")
                            .commit();
                }
            });
            holder.mFavoriteCalculatorsAdapterFavoriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mFavoriteCalculatorsAdapterPosition = holder.getAdapterPosition();
                    // Reloads from storage first, so shortcut edits saved elsewhere after binding
                    // are not overwritten by the save at the end.
                    mGetShortCutListDetails();
                    if(!mFavoriteCalculatorsAdapterShortcutTopicList.contains(mFavoriteCalculatorsAdapterItemList.get(mFavoriteCalculatorsAdapterPosition))) {
                        holder.mFavoriteCalculatorsAdapterFavoriteIcon.setImageResource(R.drawable.shortcut_active);
                        // New shortcuts are appended after any pinned entries, so pinnedCount
                        // stays the same. The category fills both the section and chapter lists.
                        mFavoriteCalculatorsAdapterShortcutTopicList.add(mFavoriteCalculatorsAdapterItemList.get(mFavoriteCalculatorsAdapterPosition));
                        mFavoriteCalculatorsAdapterShortcutUrlList.add(mFavoriteCalculatorsAdapterUrlList.get(mFavoriteCalculatorsAdapterPosition));
                        mFavoriteCalculatorsAdapterShortcutSectionList.add(mFavoriteCalculatorsAdapterCategoryList.get(mFavoriteCalculatorsAdapterPosition));
                        mFavoriteCalculatorsAdapterShortcutChapterList.add(mFavoriteCalculatorsAdapterCategoryList.get(mFavoriteCalculatorsAdapterPosition));
                    } else {
                        // The first pinnedCount shortcuts are the pinned ones. With shortcuts
                        // [A,B,C] and pinnedCount 2, removing B (index 1) lowers it to 1, while
                        // removing C (index 2) leaves it at 2.
                        int pinnedCount=mFavoriteCalculatorsAdapterStore.getInt("pinnedCount");
                        holder.mFavoriteCalculatorsAdapterFavoriteIcon.setImageResource(R.drawable.shortcut_inactive);
                        try {
                            int index=mFavoriteCalculatorsAdapterShortcutTopicList.indexOf(mFavoriteCalculatorsAdapterItemList.get(mFavoriteCalculatorsAdapterPosition));
                            if(index<pinnedCount){
                                mFavoriteCalculatorsAdapterStore.setInt("pinnedCount", pinnedCount-1);
                            }
                            // A failure while removing is only logged, and the icon is already
                            // shown as inactive.
                            mRemoveShortCut(index);
                        } catch (Exception e) {
                            Log.w("EXCEPTION", e);
                        }
                    }
                    // Runs on both branches, so storage always ends up matching the in-memory
                    // shortcut lists.
                    mPutShortCutListDetails();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mFavoriteCalculatorsAdapterItemList.size();
    }

    @Override
    public void onItemDismiss(final int position) {
        // Called when a row is swiped away. The dialog cannot be cancelled, so the user must pick
        // one of the two buttons.
        new AlertDialog.Builder(mFavoriteCalculatorsAdapterContext).setCancelable(false)
                .setMessage(R.string.wouldYouLikeToDeleteFav)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // Rebinding every row brings the swiped row back into view, since nothing
                        // was removed.
                        notifyDataSetChanged();
                        arg0.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        mFavoriteCalculatorsAdapterFavorite1 = (Favorite1Items) mFavoriteCalculatorsAdapterStore.getObject("Favorite1", Favorite1Items.class);
                        mFavoriteCalculatorsAdapterFavorite2 = (Favorite1Items) mFavoriteCalculatorsAdapterStore.getObject("Favorite2", Favorite1Items.class);
                        mFavoriteCalculatorsAdapterFavorite3 = (Favorite1Items) mFavoriteCalculatorsAdapterStore.getObject("Favorite3", Favorite1Items.class);
                        mGetShortCutListDetails();
                        // Both checks protect against a stale position and an empty shortcut list.
                        // The entry is removed only when the deleted name is actually a shortcut
                        // (index not -1).
                        if (position<mFavoriteCalculatorsAdapterItemList.size() && !mFavoriteCalculatorsAdapterShortcutTopicList.isEmpty()) {
                            int index = mFavoriteCalculatorsAdapterShortcutTopicList.indexOf(mFavoriteCalculatorsAdapterItemList.get(position));
                            int pinnedCount=mFavoriteCalculatorsAdapterStore.getInt("pinnedCount");
                            if(index!=-1){
                                if(index<pinnedCount){
                                    mFavoriteCalculatorsAdapterStore.setInt("pinnedCount", pinnedCount-1);
                                }
                                mRemoveShortCut(index);
                                mPutShortCutListDetails();
                            }
                        }
                        // The same bounds check guards the removal, so a stale position leaves the
                        // lists untouched.
                        if (!mFavoriteCalculatorsAdapterItemList.isEmpty() && position<mFavoriteCalculatorsAdapterItemList.size()) {
                            if (mFavoriteCalculatorsAdapterFavorite1.getName() != null) {
                                if (mFavoriteCalculatorsAdapterFavorite1.getName().equals(mFavoriteCalculatorsAdapterItemList.get(position))) {
                                    mFavoriteCalculatorsAdapterStore.putObject("Favorite1", null);
                                }
                            }
                            if (mFavoriteCalculatorsAdapterFavorite2.getName() != null) {
                                if (mFavoriteCalculatorsAdapterFavorite2.getName().equals(mFavoriteCalculatorsAdapterItemList.get(position))) {
                                    mFavoriteCalculatorsAdapterStore.putObject("Favorite2", null);
                                }
                            }
                            if (mFavoriteCalculatorsAdapterFavorite3.getName() != null) {
                                if (mFavoriteCalculatorsAdapterFavorite3.getName().equals(mFavoriteCalculatorsAdapterItemList.get(position))) {
                                    mFavoriteCalculatorsAdapterStore.putObject("Favorite3", null);
                                }
                            }
                            // Removes the same position from all three lists to keep them aligned.
                            mFavoriteCalculatorsAdapterUrlList.remove(position);
                            mFavoriteCalculatorsAdapterItemList.remove(position);
                            mFavoriteCalculatorsAdapterCategoryList.remove(position);
                        }
                        // The favorites lists are saved even when nothing was removed.
                        mFavoriteCalculatorsAdapterStore.putListString("calculatorsTopicUrl_fav", mFavoriteCalculatorsAdapterUrlList);
                        mFavoriteCalculatorsAdapterStore.putListString("calculatorsTopicName_fav", mFavoriteCalculatorsAdapterItemList);
                        mFavoriteCalculatorsAdapterStore.putListString("calculatorsCategoryName_fav", mFavoriteCalculatorsAdapterCategoryList);
                        arg0.dismiss();
                        notifyDataSetChanged();
                        HomeActivity.setCountValue(mFavoriteCalculatorsAdapterItemList.size());
                        // Keeps "visited" pointing at the same calculator. With visited 3,
                        // deleting row 1 stores 2. Deleting row 3 while a bundle exists clears the
                        // bundle and hides the fragment's next button. Deleting row 5 changes
                        // nothing.
                        int visited= mFavoriteCalculatorsAdapterStore.getInt("visited");
                        if (position == visited && FavCalculatorsFragment.getBundle() != null) {
                            FavCalculatorsFragment.setBundle(null);
                            favCalculatorsFragment.getmFavCalcIvBmNext().setVisibility(View.GONE);
                        } else if (position < visited) {
                            mFavoriteCalculatorsAdapterStore.setInt("visited", visited - 1);
                        }
                    }
                }).show();
    }

    /** simple view holder to handle different clicks */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        TextView mFavoriteCalculatorsAdapterResources;
        TextView mFavoriteCalculatorsAdapterFavoriteHiphan;
        TextView mFavoriteCalculatorsAdapterTopicName;
        TextView mFavoriteCalculatorsAdapterCategoryName;
        ImageView mFavoriteCalculatorsAdapterFavoriteIcon;
        TextView mFavoriteCalculatorsAdapterUndo;
        ImageView mFavoriteCalculatorsAdaptersPin;
        LinearLayout mLlShortCuts;
        /**
         * Looks up the row's views once per holder so binding can reuse them.
         */
        ItemViewHolder(View itemView) {
            super(itemView);
            mFavoriteCalculatorsAdapterResources=itemView.findViewById(R.id.mResources);
            mFavoriteCalculatorsAdapterFavoriteHiphan=itemView.findViewById(R.id.mFavoriteHiphan);
            mFavoriteCalculatorsAdapterTopicName=itemView.findViewById(R.id.mFavoriteTopicName);
            mFavoriteCalculatorsAdapterCategoryName=itemView.findViewById(R.id.mFavouriteCategoryName);
            mFavoriteCalculatorsAdapterFavoriteIcon=itemView.findViewById(R.id.mFavorite_icon);
            mFavoriteCalculatorsAdapterUndo=itemView.findViewById(R.id.tvFirUndo);
            mFavoriteCalculatorsAdaptersPin=itemView.findViewById(R.id.mpin);
            mLlShortCuts=itemView.findViewById(R.id.mLlShortCuts);
        }
        @Override
        public void onItemSelected() {
            // Highlights a row white while it is dragged or swiped; onItemClear does not restore
            // the previous background.
            itemView.setBackgroundColor(Color.WHITE);
        }
        @Override
        public void onItemClear() {
        }
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Returning false refuses every move, so drag-to-reorder never changes the list order.
        return false;
    }

    /**
     * Replaces all four list references with the stored copies, which drops any unsaved in-memory
     * edits. Callers must reload before they edit and save afterwards.
     */
    private void mGetShortCutListDetails() {
        mFavoriteCalculatorsAdapterShortcutTopicList=mFavoriteCalculatorsAdapterStore.getListString("medicalTopicName_shortcuts");
        mFavoriteCalculatorsAdapterShortcutUrlList=mFavoriteCalculatorsAdapterStore.getListString("medicalTopicUrl_shortcuts");
        mFavoriteCalculatorsAdapterShortcutSectionList=mFavoriteCalculatorsAdapterStore.getListString("medicalSectionName_shortcuts");
        mFavoriteCalculatorsAdapterShortcutChapterList=mFavoriteCalculatorsAdapterStore.getListString("medicalChapterName_shortcuts");
    }

    /**
     * Writes all four shortcut lists back together, so the stored copies stay index-aligned.
     */
    private void mPutShortCutListDetails() {
        mFavoriteCalculatorsAdapterStore.putListString("medicalTopicUrl_shortcuts", mFavoriteCalculatorsAdapterShortcutUrlList);
        mFavoriteCalculatorsAdapterStore.putListString("medicalTopicName_shortcuts", mFavoriteCalculatorsAdapterShortcutTopicList);
        mFavoriteCalculatorsAdapterStore.putListString("medicalSectionName_shortcuts", mFavoriteCalculatorsAdapterShortcutSectionList);
        mFavoriteCalculatorsAdapterStore.putListString("medicalChapterName_shortcuts", mFavoriteCalculatorsAdapterShortcutChapterList);
    }

    /**
     * Expects an index that is valid in all four lists. The icon handler passes -1 only if the
     * name vanished after its contains check, and its try block catches that case.
     */
    private void mRemoveShortCut(int index) {
        mFavoriteCalculatorsAdapterShortcutTopicList.remove(index);
        mFavoriteCalculatorsAdapterShortcutUrlList.remove(index);
        mFavoriteCalculatorsAdapterShortcutSectionList.remove(index);
        mFavoriteCalculatorsAdapterShortcutChapterList.remove(index);
    }
}
