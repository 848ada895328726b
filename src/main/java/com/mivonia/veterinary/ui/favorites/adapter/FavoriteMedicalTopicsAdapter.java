/*
 * Shows saved favourite medical topics in a RecyclerView, each row built from four index-aligned
 * lists of topic name, URL, section and chapter. A second set of four shortcut lists is kept in
 * StorageUtil and mirrored here. Binding marks a row's icon active when its topic name is in the
 * stored shortcut list; when pin is false, tapping a row opens TopicsFragment and tapping the icon
 * adds or removes the topic from the shortcuts. A confirmed swipe dismissal strips the topic from
 * the shortcuts, the three Favorite slots and the favourite lists, then saves every list it
 * changed.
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
import com.mivonia.veterinary.ui.favorites.FavMedicaltopicsFragment;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.List;

public class FavoriteMedicalTopicsAdapter extends RecyclerView.Adapter<FavoriteMedicalTopicsAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private Activity mContext;
    private List<String> mMedicalTopicFAvAdapItemList;
    /**
     * Row index shared by bind and the click handlers; each handler overwrites it with the
     * holder's current adapter position before using it.
     */
    private int position;
    private StorageUtil mStore;
    /**
     * When false, rows get click handlers and the pin image is hidden; when true, rows are
     * display-only with no listeners.
     */
    private boolean pin;
    private Favorite1Items favorite1 = null, favorite2 = null, favorite3 = null;
    /**
     * The first three lists run parallel to mMedicalTopicFAvAdapItemList by index; the four
     * shortcut lists run parallel to each other and are replaced wholesale by
     * mGetShortCutListDetails.
     */
    private List<String> urlList, sectionList, chapterList, favTopAdapShortcutTopicList, favTopAdapShortcutUrlList, favTopAdapShortcutSectionList, favTopAdapShortcutChapterList;
    private FavMedicaltopicsFragment favMedicaltopicsFragment;

    public FavoriteMedicalTopicsAdapter(Activity context, FavMedicaltopicsFragment favMedicaltopicsFragment, List<String> mMedicalTopicFAvAdapItemList, List<String> urlList, List<String> sectionList, List<String> chapterList, boolean pin) {
        this.favMedicaltopicsFragment = favMedicaltopicsFragment;
        this.mMedicalTopicFAvAdapItemList = mMedicalTopicFAvAdapItemList;
        this.urlList = urlList;
        this.sectionList = sectionList;
        this.chapterList = chapterList;
        this.mContext = context;
        this.pin = pin;
        mStore = StorageUtil.getInstance(mContext.getApplicationContext());
        // Loads the shortcut lists now because onBindViewHolder reads favTopAdapShortcutTopicList
        // without reloading it.
        mGetShortCutListDetails();


    }


    @Override
    public FavoriteMedicalTopicsAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favourites_item_row, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int posi) {
        // Uses the holder's adapter position rather than the posi argument, so the index matches
        // the adapter's current data.
        position = holder.getAdapterPosition();


        if (!pin) {
            holder.mpin.setVisibility(View.GONE);
        }
        String topicName = mMedicalTopicFAvAdapItemList.get(position);

        holder.mTopicName.setText(Html.fromHtml(topicName));
        holder.mSectionName.setText(Html.fromHtml(sectionList.get(position)));
        holder.mChapterName.setText(Html.fromHtml(chapterList.get(position)));

        // Membership is tested by topic name only, so two favourites with the same name share one
        // shortcut state.
        if (favTopAdapShortcutTopicList.contains(mMedicalTopicFAvAdapItemList.get(position))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }

        if (!pin && !mMedicalTopicFAvAdapItemList.isEmpty()) {


            holder.mLlShortCuts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-read at click time, since rows may have been removed after this holder
                    // was bound.
                    position = holder.getAdapterPosition();
                    int nextPosiitonID = holder.getAdapterPosition();
                    // "visited" records which favourite is open; onItemDismiss compares it with
                    // the deleted index to decide whether to clear the open topic or shift the
                    // stored index.
                    mStore.setInt("visited", nextPosiitonID);
                    mStore.setString("HomeFav", "MedicalTopicsFavorite");
                    TopicsFragment topicsFragment = new TopicsFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("topicName", mMedicalTopicFAvAdapItemList.get(position));
                    // The bundle is also kept statically on FavMedicaltopicsFragment;
                    // onItemDismiss treats a non-null bundle as meaning a topic is open.
                    FavMedicaltopicsFragment.setBundle(bundle);
                    topicsFragment.setArguments(bundle);

                    try {
                        // add plus addToBackStack keeps the favourites list underneath, so Back
                        // returns to it; a failed transaction is only logged and nothing opens.
                        mContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment").addToBackStack("favoriteMedicalFragment").commit();

                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);


                    }


                }
            });

            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View fav) {
                    position = holder.getAdapterPosition();

                    // Reloads the shortcut lists from storage before editing them, so changes
                    // saved elsewhere since construction are not overwritten by stale copies.
                    mGetShortCutListDetails();


                    int count = mStore.getInt("pinnedCount");

                    // The toggle appends name, URL, section and chapter together so the four
                    // shortcut lists stay aligned by index.
                    if (!favTopAdapShortcutTopicList.contains(mMedicalTopicFAvAdapItemList.get(position))) {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);

                        favTopAdapShortcutTopicList.add(mMedicalTopicFAvAdapItemList.get(position));
                        favTopAdapShortcutUrlList.add(urlList.get(position));
                        favTopAdapShortcutSectionList.add(sectionList.get(position));
                        favTopAdapShortcutChapterList.add(chapterList.get(position));
                    } else {
                        holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);

                        try {

                            int index = favTopAdapShortcutTopicList.indexOf(mMedicalTopicFAvAdapItemList.get(position));
                            // pinnedCount is lowered only when the removed entry lies among the
                            // first pinnedCount entries: with count 2, removing index 1 leaves 1,
                            // while removing index 3 leaves 2.
                            if (index != -1 && index < count) {
                                mStore.setInt("pinnedCount", --count);
                            }

                            favTopAdapShortcutTopicList.remove(index);
                            favTopAdapShortcutUrlList.remove(index);
                            favTopAdapShortcutSectionList.remove(index);
                            favTopAdapShortcutChapterList.remove(index);
                        } catch (Exception e) {
                            Log.w("EXCEPTION", e);
                        }


                    }

                    // All four lists are written after either branch so storage keeps them the
                    // same length and order.
                    mStore.putListString("medicalTopicUrl_shortcuts", favTopAdapShortcutUrlList);
                    mStore.putListString("medicalTopicName_shortcuts", favTopAdapShortcutTopicList);
                    mStore.putListString("medicalSectionName_shortcuts", favTopAdapShortcutSectionList);
                    mStore.putListString("medicalChapterName_shortcuts", favTopAdapShortcutChapterList);


                }
            });

        }


    }

    @Override
    public int getItemCount() {
        return mMedicalTopicFAvAdapItemList.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Reports every move as not handled and leaves the lists unchanged.
        return false;
    }

    @Override
    public void onItemDismiss(final int posi) {


        new AlertDialog.Builder(mContext)
                .setCancelable(false)
                .setMessage(R.string.wouldYouLikeToDeleteFav)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The lists are untouched on "No", so redrawing brings the swiped row back
                        // in place.
                        notifyDataSetChanged();
                        dialog.dismiss();

                    }

                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The three Favorite slots are read before any list changes, so their
                        // names are compared with the row about to be deleted.
                        favorite1 = (Favorite1Items) mStore.getObject("Favorite1", Favorite1Items.class);
                        favorite2 = (Favorite1Items) mStore.getObject("Favorite2", Favorite1Items.class);
                        favorite3 = (Favorite1Items) mStore.getObject("Favorite3", Favorite1Items.class);
                        mGetShortCutListDetails();

                        try {
                            // The shortcut cleanup runs only for an in-range row and a non-empty
                            // shortcut list; an out-of-range posi skips it entirely.
                            if ((posi < mMedicalTopicFAvAdapItemList.size()) && (!favTopAdapShortcutTopicList.isEmpty())) {

                                int index = favTopAdapShortcutTopicList.indexOf(mMedicalTopicFAvAdapItemList.get(posi));
                                int count = mStore.getInt("pinnedCount");
                                if (index != -1) {
                                    if (index < count) {
                                        mStore.setInt("pinnedCount", --count);
                                    }
                                    favTopAdapShortcutTopicList.remove(index);
                                    favTopAdapShortcutUrlList.remove(index);
                                    favTopAdapShortcutSectionList.remove(index);
                                    favTopAdapShortcutChapterList.remove(index);

                                    mStore.putListString("medicalTopicUrl_shortcuts", favTopAdapShortcutUrlList);
                                    mStore.putListString("medicalTopicName_shortcuts", favTopAdapShortcutTopicList);
                                    mStore.putListString("medicalSectionName_shortcuts", favTopAdapShortcutSectionList);
                                    mStore.putListString("medicalChapterName_shortcuts", favTopAdapShortcutChapterList);
                                }

                            }
                        } catch (Exception e) {
                            Log.w("EXCEPTION", e);
                        }

                        if (!mMedicalTopicFAvAdapItemList.isEmpty() && (posi < mMedicalTopicFAvAdapItemList.size())) {


                            // A Favorite slot naming the deleted topic is cleared by storing null
                            // under its key; slots naming other topics are kept.
                            if (favorite1.getName() != null && favorite1.getName().equals(mMedicalTopicFAvAdapItemList.get(posi))) {
                                mStore.putObject("Favorite1", null);
                            }
                            if (favorite2.getName() != null && favorite2.getName().equals(mMedicalTopicFAvAdapItemList.get(posi))) {
                                mStore.putObject("Favorite2", null);
                            }
                            if (favorite3.getName() != null && favorite3.getName().equals(mMedicalTopicFAvAdapItemList.get(posi))) {
                                mStore.putObject("Favorite3", null);
                            }

                            // The same index is removed from all four favourite lists so they stay
                            // aligned.
                            urlList.remove(posi);
                            mMedicalTopicFAvAdapItemList.remove(posi);

                            sectionList.remove(posi);
                            chapterList.remove(posi);
                        }


                        // Saved even when the guard above skipped removal, rewriting storage with
                        // the unchanged lists.
                        mStore.putListString("medicalTopicUrl_fav", urlList);
                        mStore.putListString("medicalTopicName_fav", mMedicalTopicFAvAdapItemList);
                        mStore.putListString("medicalSectionName_fav", sectionList);
                        mStore.putListString("medicalChapterName_fav", chapterList);

                        notifyDataSetChanged();
                        dialog.dismiss();
                        // Passes the new number of favourites to HomeActivity once the row is
                        // gone.
                        HomeActivity.setCountValue(mMedicalTopicFAvAdapItemList.size());

                        int nextposition = mStore.getInt("visited");
                        // Deleting the currently open topic (posi equals "visited") clears the
                        // shared bundle and hides the fragment's next button; for example, with
                        // visited 2, deleting row 2 does this, while deleting row 0 stores 1.
                        if (posi==nextposition && FavMedicaltopicsFragment.getBundle() != null){
                            FavMedicaltopicsFragment.setBundle(null);
                            favMedicaltopicsFragment.getmFavMedicalTopicsIvBmNext().setVisibility(View.GONE);
                        } else if (posi < nextposition) {
                            // A row above the opened one was removed, so its stored index moves up.
                            mStore.setInt("visited", nextposition - 1);
                        }


                    }
                })
                .show();
    }


    /**
     * Holds the views of one favourites_item_row and gives a white background while the row is
     * selected for a touch gesture.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements
            ItemTouchHelperViewHolder {
        private TextView mTopicName, mChapterName, mSectionName;
        private ImageView mfavoriteicon, mpin;
        LinearLayout mLlShortCuts;

        ItemViewHolder(View itemView) {
            super(itemView);

            mTopicName = (TextView) itemView.findViewById(R.id.mFavoriteTopicName);
            mChapterName = (TextView) itemView.findViewById(R.id.mFavouriteChapterName);
            mSectionName = (TextView) itemView.findViewById(R.id.mFavouriteSectionName);
            mfavoriteicon = (ImageView) itemView.findViewById(R.id.mFavorite_icon);
            mpin = (ImageView) itemView.findViewById(R.id.mpin);
            mLlShortCuts = (LinearLayout) itemView.findViewById(R.id.mLlShortCuts);

        }


        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.WHITE);
        }

        /**
         * Leaves the background as onItemSelected set it.
         */
        @Override
        public void onItemClear() {
        }
    }

    /**
     * Replaces the four shortcut fields with the lists stored under the medical shortcut keys;
     * called at construction, before each icon toggle and before each confirmed deletion.
     */
    private void mGetShortCutListDetails() {
        favTopAdapShortcutTopicList = mStore.getListString("medicalTopicName_shortcuts");
        favTopAdapShortcutUrlList = mStore.getListString("medicalTopicUrl_shortcuts");
        favTopAdapShortcutSectionList = mStore.getListString("medicalSectionName_shortcuts");
        favTopAdapShortcutChapterList = mStore.getListString("medicalChapterName_shortcuts");
    }
}
