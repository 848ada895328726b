/*
 * Shows the user's saved resource favorites as a list and opens the screen that fits each one. The
 * data is three parallel lists: topic names, URLs and categories. A row tap picks a detail
 * fragment by category and stacks it over the container. The star icon adds or removes the row in
 * four parallel shortcut lists kept in StorageUtil. A swipe-dismiss asks for confirmation, then
 * removes the item from the favorites, the shortcuts and the Favorite1 to Favorite3 slots. The
 * shortcut fields must be reloaded through mGetShortCutListDetails before they are read or
 * changed, and the "visited" index and the static bundle of FavResourcesFragment are kept in step
 * with deletions.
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

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.CommonWebView;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.ui.favorites.FavResourcesFragment;
import com.mivonia.veterinary.ui.favorites.FavoriteMedicalWebViewFragment;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperAdapter;
import com.mivonia.veterinary.ui.helper.ItemTouchHelperViewHolder;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.resources.LabValuesDetailFragment;
import com.mivonia.veterinary.ui.resources.QuizzesQuestionFragment;
import com.mivonia.veterinary.ui.resources.Resource3DModelDetail;
import com.mivonia.veterinary.ui.resources.ResourceAudioDetailFragment;
import com.mivonia.veterinary.ui.resources.ResourceImageDetail;
import com.mivonia.veterinary.ui.resources.ResourceLabTestDetailFragment;
import com.mivonia.veterinary.ui.resources.ResourceTableDetail;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.util.List;

/**
 * Implements ItemTouchHelperAdapter so a swipe arrives in onItemDismiss, while onItemMove answers
 * false for every drag.
 */
public class FavoriteResourcesAdapter extends RecyclerView.Adapter<FavoriteResourcesAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    /**
     * Index i of the topic, URL and category lists describes the same favorite, and every removal
     * touches all three at the same index. The four shortcut lists are kept aligned in the same
     * way.
     */
    private List<String> mFavResAdapterItemList, shortcut_TopicList;
    private List<String> mFavResAdapterUrlList, shortcut_UrlList;
    private List<String> mFavResAdapterCategoryList, shortcut_ChapterList;
    private Activity mFavResAdapterContext;
    /**
     * Shared by binding and by both click handlers, and overwritten with the holder's current
     * adapter position each time one of them runs.
     */
    private int position;
    private StorageUtil mFavResAdapterStore;
    /**
     * Filled only inside the delete confirmation, from the stored "Favorite1" to "Favorite3"
     * objects, so the deleted name can be compared against each slot.
     */
    private Favorite1Items favorite1 = null, favorite2 = null, favorite3 = null;
    private FavResourcesFragment favResourcesFragment;
    private List<String> shortcut_SectionList;
    /**
     * When false, the pin view is hidden and the tap and shortcut listeners are attached. When
     * true, no listeners are set, so rows only display.
     */
    private boolean pin;

    /**
     * The three lists are stored by reference rather than copied, so deletions made here also
     * change the caller's lists before being saved to storage.
     */
    public FavoriteResourcesAdapter(Activity context, FavResourcesFragment favoriteres, List<String> mTopicName, List<String> mUrlName, List<String> mCategoryname, boolean pin) {
        this.favResourcesFragment = favoriteres;
        mFavResAdapterItemList = mTopicName;
        mFavResAdapterUrlList = mUrlName;
        mFavResAdapterCategoryList = mCategoryname;
        mFavResAdapterContext = context;

        this.pin = pin;

        // Uses the application context so the storage helper does not hold on to the activity.
        mFavResAdapterStore = StorageUtil.getInstance(mFavResAdapterContext.getApplicationContext());

        // Must run before any bind, because onBindViewHolder reads shortcut_TopicList to choose
        // the icon.
        mGetShortCutListDetails();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes attachToRoot as false because RecyclerView attaches the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fav_resource_item_row, parent, false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int pos) {
        // Reads the holder's adapter position instead of the bound argument and writes it into the
        // shared position field used below.
        position = holder.getAdapterPosition();

        if (!pin)
            holder.mpin.setVisibility(View.GONE);

        // A failure while filling the text is logged and skipped, so the shortcut icon below is
        // still set for the row.
        try {
            String topicName = mFavResAdapterItemList.get(position);
            holder.mTopicName.setText(Html.fromHtml(topicName));

            String category = mFavResAdapterCategoryList.get(position);

            // For an audio category that holds a slash, only the text before the first slash is
            // shown. For example, "<audio label>/Cardiac" displays "<audio label>", while any
            // other category is shown whole.
            String categoty = (category.contains(mFavResAdapterContext.getString(R.string.audio)) && category.contains("/")) ? category.substring(0, category.indexOf('/')) : category;

            holder.mCategoryname.setText(categoty);
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

        // Shortcut state is matched by topic name alone, so two favorites with the same name show
        // the same icon.
        if (shortcut_TopicList.contains(mFavResAdapterItemList.get(position))) {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);
        } else {
            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
        }

        if (!pin) {
            // Opens the detail screen for the tapped favorite. Every branch adds its fragment over
            // R.id.container_fragment under the back-stack name "favoriteResourceFragment".
            holder.mLlTopic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Recomputed at tap time because rows can shift after binding, for example
                        // after a delete.
                        position = holder.getAdapterPosition();

                        int visitedPos = holder.getAdapterPosition();
                        // The stored "visited" index is what onItemDismiss later clears or shifts
                        // when rows are removed.
                        mFavResAdapterStore.setInt("visited", visitedPos);
                        String url = mFavResAdapterUrlList.get(position);

                        Bundle bundle = new Bundle();

                        // Images and figures share one detail screen, and the "Clicked" extra
                        // tells them apart.
                        if (mFavResAdapterCategoryList.get(position).equals(mFavResAdapterContext.getString(R.string.images)) || mFavResAdapterCategoryList.get(position).equals(mFavResAdapterContext.getString(R.string.figures))) {
                            bundle.putSerializable("mediaResponse", url);

                            mFavResAdapterStore.setString("HomeFav", "ImageFavorite");

                            if (mFavResAdapterCategoryList.get(position).equals(mFavResAdapterContext.getString(R.string.images))) {
                                bundle.putString("Clicked", "ImagesClicked");
                            } else if (mFavResAdapterCategoryList.get(position).equals(mFavResAdapterContext.getString(R.string.figures))) {
                                bundle.putString("Clicked", "FiguresClicked");
                            }
                            bundle.putString("figure_name", mFavResAdapterItemList.get(position));
                            bundle.putString("type", mFavResAdapterCategoryList.get(position));
                            bundle.putString("next", "ResourceImageDetail");
                            // Tags the view with the bundle saved by the previous tap, before that
                            // bundle is replaced at the end of the handler.
                            v.setTag(FavResourcesFragment.getBundle());

                            ResourceImageDetail imagedetail = new ResourceImageDetail();
                            imagedetail.setArguments(bundle);
                            // Uses add rather than replace, so the favorites list stays underneath
                            // and comes back on back press.
                            mFavResAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, imagedetail).addToBackStack("favoriteResourceFragment").commit();
                        } else {
                            // Tables receive the URL under both "topicId" and "url", and the topic
                            // name goes in as "mediaResponse".
                            if (mFavResAdapterCategoryList.get(position).equals(mFavResAdapterContext.getString(R.string.tables))) {
                                mFavResAdapterStore.setString("HomeFav", "TableFavorite");

                                ResourceTableDetail tabledetailfragment = new ResourceTableDetail();
                                bundle.putString("mediaResponse", mFavResAdapterItemList.get(position));
                                bundle.putString("topicId", mFavResAdapterUrlList.get(position));
                                bundle.putString("url", mFavResAdapterUrlList.get(position));
                                bundle.putString("next", "Tables");
                                tabledetailfragment.setArguments(bundle);
                                mFavResAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, tabledetailfragment).addToBackStack("favoriteResourceFragment").commit();
                            } else if (mFavResAdapterCategoryList.get(position).equals(mFavResAdapterContext.getString(R.string.quizzes) ) || mFavResAdapterCategoryList.get(position).equals(mFavResAdapterContext.getString(R.string.casestudies) )) {
                                QuizzesQuestionFragment caseStudiesQuizesdetailFragment = new QuizzesQuestionFragment();
                                mFavResAdapterStore.setString("HomeFav", "QuizzesFavorite");

                                bundle.putString("quiz_res", url);
                                bundle.putString("quiz_name", mFavResAdapterItemList.get(position));
                                bundle.putString("next", "QuizzesCaseStudies");
                                caseStudiesQuizesdetailFragment.setArguments(bundle);
                                mFavResAdapterContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, caseStudiesQuizesdetailFragment, "QuizzesQuestionFragment").commit();
                            } else {
                                // Each transaction in this chain sits in its own try, so a failed
                                // commit is logged and the bundle is still saved below.
                                if (mFavResAdapterCategoryList.get(position).equals(mFavResAdapterContext.getString(R.string.labvalues))) {
                                    mFavResAdapterStore.setString("HomeFav", "NormalLabValuesFavorite");

                                    LabValuesDetailFragment labValuesDetailFragment = new LabValuesDetailFragment();
                                    bundle.putString("labValuesResponse", url);
                                    bundle.putString("lab_name", mFavResAdapterItemList.get(position));
                                    bundle.putString("next", "Normal Lab Values");
                                    labValuesDetailFragment.setArguments(bundle);
                                    try {
                                        mFavResAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, labValuesDetailFragment).addToBackStack("favoriteResourceFragment").commit();
                                    } catch (Exception e) {
                                        Log.w("EXCEPTION", e);
                                    }
                                } else if (mFavResAdapterCategoryList.get(position).equals("LabTests")) {
                                    mFavResAdapterStore.setString("HomeFav", "LabTestFavorite");
                                    mFavResAdapterStore.setString("HomeFav", "LabTestFavorite");

                                    ResourceLabTestDetailFragment labtestdetailFragment = new ResourceLabTestDetailFragment();
                                    bundle.putString("calculatorUrl", url);
                                    bundle.putString("TopicName", mFavResAdapterItemList.get(position));
                                    bundle.putString("next", "LabTests");
                                    labtestdetailFragment.setArguments(bundle);
                                    try {
                                        mFavResAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, labtestdetailFragment).addToBackStack("favoriteResourceFragment").commit();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (mFavResAdapterCategoryList.get(position).equals("3D Models")) {
                                    mFavResAdapterStore.setString("HomeFav", "3DModelFavorite");
                                    mFavResAdapterStore.setString("HomeFav", "3DModelFavorite");

                                    Resource3DModelDetail res3DModelDetailFragment = new Resource3DModelDetail();
                                    bundle.putString("3DModelResponse", url);
                                    bundle.putString("3DModel_name", mFavResAdapterItemList.get(position));
                                    bundle.putString("next", "Res3DModel");
                                    res3DModelDetailFragment.setArguments(bundle);
                                    try {
                                        mFavResAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, res3DModelDetailFragment).addToBackStack("favoriteResourceFragment").commit();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else if (mFavResAdapterCategoryList.get(position).equals(mFavResAdapterContext.getString(R.string.abbreviations))) {
                                    mFavResAdapterStore.setString("HomeFav", "AbbreviationFavorite");
                                    File sdCard = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                                    File file = new File(sdCard.getAbsolutePath(), "abbreviations.html");
                                    url = file.getAbsolutePath();
                                    bundle.putBoolean("isshareIconEnable", false);
                                    bundle.putString("parent", mFavResAdapterContext.getString(R.string.abbreviations));
                                    bundle.putString("commonUrl", url);
                                    bundle.putString("next", "Abbreviations");
                                    CommonWebView fragment = new CommonWebView();
                                    fragment.setArguments(bundle);
                                    try {
                                        mFavResAdapterContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, fragment, "AbbrevationsFragment").commit();
                                    } catch (Exception e) {
                                        Log.w("EXCEPTION", e);
                                    }
                                } else if (mFavResAdapterCategoryList.get(position).equals(mFavResAdapterContext.getString(R.string.glossary))) {
                                    File sdCard = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                                    File file = new File(sdCard.getAbsolutePath(), "glossary.html");
                                    url = file.getAbsolutePath();
                                    bundle.putBoolean("isshareIconEnable", false);
                                    bundle.putString("parent", mFavResAdapterContext.getString(R.string.glossary));
                                    bundle.putString("commonUrl", url);
                                    bundle.putString("next", "Glossary");
                                    CommonWebView fragment = new CommonWebView();
                                    fragment.setArguments(bundle);
                                    try {
                                        mFavResAdapterContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, fragment, "GlosseryFragment ").commit();
                                    } catch (Exception e) {
                                        Log.w("EXCEPTION", e);
                                    }
                                } else if (mFavResAdapterCategoryList.get(position).equals(mFavResAdapterContext.getString(R.string.refernce_guide))) {
                                    File sdCard = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                                    File file = new File(sdCard.getAbsolutePath(), "referenceguides.html");
                                    url = file.getAbsolutePath();
                                    bundle.putBoolean("isshareIconEnable", false);
                                    bundle.putString("parent", mFavResAdapterContext.getString(R.string.refernce_guide));
                                    bundle.putString("commonUrl", url);
                                    bundle.putString("next", "Referenceguides");
                                    CommonWebView fragment = new CommonWebView();
                                    fragment.setArguments(bundle);
                                    try {
                                        mFavResAdapterContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, fragment, "ReferenceGuideFragment").commit();
                                    } catch (Exception e) {
                                        Log.w("EXCEPTION", e);
                                    }
                                } else if (mFavResAdapterCategoryList.get(position).equals(mFavResAdapterContext.getString(R.string.conversion))) {
                                    mFavResAdapterStore.setString("HomeFav", "ConversionTableFavorite");
                                    File sdCard = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                                    File file = new File(sdCard.getAbsolutePath(), "ctable.html");
                                    url = file.getAbsolutePath();
                                    bundle.putBoolean("isshareIconEnable", true);
                                    bundle.putString("parent", mFavResAdapterContext.getString(R.string.conversion));
                                    bundle.putString("commonUrl", url);
                                    bundle.putString("next", "Conversion Tables");
                                    CommonWebView fragment = new CommonWebView();
                                    fragment.setArguments(bundle);
                                    try {
                                        mFavResAdapterContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, fragment).commit();
                                    } catch (Exception e) {
                                        Log.w("EXCEPTION", e);
                                    }
                                } else if (mFavResAdapterCategoryList.get(position).contains(mFavResAdapterContext.getString(R.string.audio))) {
                                    try {
                                        mFavResAdapterStore.setString("HomeFav", "AudioFavorite");
                                        bundle = new Bundle();
                                        bundle.putString("audioName", mFavResAdapterItemList.get(position));
                                        bundle.putString("audioPath", mFavResAdapterUrlList.get(position));
                                        bundle.putString("next", "Audios");

                                        String tag = mFavResAdapterCategoryList.get(position);

                                        // Takes the text after the first slash as the description.
                                        // For example, "<audio label>/Lung sounds" gives "Lung
                                        // sounds", and a category without a slash is used whole.
                                        String description = tag.contains("/") ? tag.substring(tag.indexOf('/') + 1, tag.length()) : tag;

                                        bundle.putString("description", description);
                                        ResourceAudioDetailFragment resourceAudioDetailFragment = new ResourceAudioDetailFragment();
                                        resourceAudioDetailFragment.setArguments(bundle);
                                        mFavResAdapterContext.getFragmentManager().beginTransaction().addToBackStack("favoriteResourceFragment").add(R.id.container_fragment, resourceAudioDetailFragment).commit();
                                    } catch (Exception e) {
                                        Log.w("EXCEPTION", e);
                                    }
                                } else {
                                    bundle.putString("medical_favorite_url", url);
                                    bundle.putString("page_name", mFavResAdapterItemList.get(position));
                                    bundle.putString("next", "FavoriteMedicalWebViewFragment");
                                    v.setTag(FavResourcesFragment.getBundle());
                                    FavoriteMedicalWebViewFragment medicalWebViewFragment = new FavoriteMedicalWebViewFragment();
                                    medicalWebViewFragment.setArguments(bundle);
                                    mFavResAdapterContext.getFragmentManager().beginTransaction().add(R.id.container_fragment, medicalWebViewFragment, "FavoriteMedicalWebViewFragment").addToBackStack("favoriteResourceFragment").commit();
                                }
                            }
                        }
                        // Runs after every branch, so the last bundle built is kept statically.
                        // The dismiss handler clears it when the visited row is deleted.
                        FavResourcesFragment.setBundle(bundle);
                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);
                    }
                }
            });

            // Toggles the tapped favorite as a shortcut and saves all four shortcut lists.
            holder.mfavoriteicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    position = holder.getAdapterPosition();
                    // Reloads the lists from storage first, so shortcut changes made elsewhere are
                    // not overwritten by stale copies.
                    mGetShortCutListDetails();
                    int index;
                    // The code treats the first pinnedCount shortcut entries as pinned. Removing
                    // an entry at a lower index therefore lowers the count: with pinnedCount 3,
                    // removing index 1 leaves 2, while removing index 4 leaves 3.
                    int pinnedCount = mFavResAdapterStore.getInt("pinnedCount");

                    try {
                        if (!shortcut_TopicList.contains(mFavResAdapterItemList.get(position))) {
                            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_active);

                            // Appends at the end, after any pinned entries. The section is always
                            // the resources label, and the chapter slot holds the favorite's
                            // category.
                            shortcut_TopicList.add(mFavResAdapterItemList.get(position));
                            shortcut_UrlList.add(mFavResAdapterUrlList.get(position));
                            shortcut_SectionList.add(mFavResAdapterContext.getString(R.string.resources));
                            shortcut_ChapterList.add(mFavResAdapterCategoryList.get(position));

                        } else {
                            holder.mfavoriteicon.setImageResource(R.drawable.shortcut_inactive);
                            try {
                                // indexOf finds the first shortcut with the same name. The same
                                // index is removed from all four lists to keep them aligned.
                                index = shortcut_TopicList.indexOf(mFavResAdapterItemList.get(position));

                                if (index < pinnedCount) {
                                    pinnedCount--;

                                    mFavResAdapterStore.setInt("pinnedCount", pinnedCount);
                                }

                                shortcut_TopicList.remove(index);
                                shortcut_UrlList.remove(index);
                                shortcut_SectionList.remove(index);
                                shortcut_ChapterList.remove(index);
                            } catch (Exception e) {
                                Log.w("EXCEPTION", e);
                            }
                        }
                        // All four lists are written back on both add and remove, so storage stays
                        // aligned index by index.
                        mFavResAdapterStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                        mFavResAdapterStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                        mFavResAdapterStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                        mFavResAdapterStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);

                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mFavResAdapterItemList.size();
    }

    /**
     * Called after the row has already been swiped. The dialog cannot be cancelled, so only Yes or
     * No closes it.
     */
    @Override
    public void onItemDismiss(int position) {
        final int loc = position;

        AlertDialog.Builder builder = new AlertDialog.Builder(mFavResAdapterContext);

        builder.setCancelable(false)
                .setMessage(R.string.wouldYouLikeToDeleteFav)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // On No, nothing changes, and a full refresh redraws the swiped-away row.
                        notifyDataSetChanged();
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The three quick-favorite slots are loaded fresh, so the deleted name can
                        // be cleared from whichever slots hold it.
                        favorite1 = (Favorite1Items) mFavResAdapterStore.getObject("Favorite1", Favorite1Items.class);
                        favorite2 = (Favorite1Items) mFavResAdapterStore.getObject("Favorite2", Favorite1Items.class);
                        favorite3 = (Favorite1Items) mFavResAdapterStore.getObject("Favorite3", Favorite1Items.class);
                        mGetShortCutListDetails();

                        int index;

                        // Skips the shortcut cleanup when loc is out of range or there are no
                        // shortcuts at all.
                        if (loc < mFavResAdapterItemList.size() && !shortcut_TopicList.isEmpty()) {
                            index = shortcut_TopicList.indexOf(mFavResAdapterItemList.get(loc));

                            int pinnedCount = mFavResAdapterStore.getInt("pinnedCount");

                            // indexOf returns -1 when the favorite is not a shortcut, and then the
                            // shortcut lists and pinnedCount are left untouched.
                            if (index != -1) {
                                if (index < pinnedCount) {
                                    pinnedCount--;

                                    mFavResAdapterStore.setInt("pinnedCount", pinnedCount);
                                }

                                shortcut_TopicList.remove(index);
                                shortcut_UrlList.remove(index);
                                shortcut_SectionList.remove(index);
                                shortcut_ChapterList.remove(index);

                                mFavResAdapterStore.putListString("medicalTopicUrl_shortcuts", shortcut_UrlList);
                                mFavResAdapterStore.putListString("medicalTopicName_shortcuts", shortcut_TopicList);
                                mFavResAdapterStore.putListString("medicalSectionName_shortcuts", shortcut_SectionList);
                                mFavResAdapterStore.putListString("medicalChapterName_shortcuts", shortcut_ChapterList);
                            }
                        }
                        // Each slot whose name equals the deleted topic is reset to null. Up to
                        // all three can be cleared if they share that name.
                        if (!mFavResAdapterItemList.isEmpty() && loc < mFavResAdapterItemList.size()) {
                            if (favorite1.getName() != null && favorite1.getName().equals(mFavResAdapterItemList.get(loc))) {
                                mFavResAdapterStore.putObject("Favorite1", null);
                            }
                            if (favorite2.getName() != null && favorite2.getName().equals(mFavResAdapterItemList.get(loc))) {
                                mFavResAdapterStore.putObject("Favorite2", null);
                            }
                            if (favorite3.getName() != null && favorite3.getName().equals(mFavResAdapterItemList.get(loc))) {
                                mFavResAdapterStore.putObject("Favorite3", null);
                            }
                            // Removes the same index from the three parallel lists and saves them
                            // under the resource favorite keys.
                            mFavResAdapterUrlList.remove(loc);
                            mFavResAdapterItemList.remove(loc);
                            mFavResAdapterCategoryList.remove(loc);

                            mFavResAdapterStore.putListString("resourceTopicUrl_fav", mFavResAdapterUrlList);
                            mFavResAdapterStore.putListString("resourceTopicName_fav", mFavResAdapterItemList);
                            mFavResAdapterStore.putListString("resourceCategoryName_fav", mFavResAdapterCategoryList);
                        }

                        notifyDataSetChanged();

                        dialog.dismiss();

                        // Updates the home screen's favorite count with the new list size.
                        HomeActivity.setCountValue(mFavResAdapterItemList.size());

                        // Keeps "visited" pointing at the same favorite. With visited 5, deleting
                        // row 2 stores 4. Deleting row 5 clears the saved bundle and hides the
                        // next view, if a bundle exists. Deleting row 7 changes nothing.
                        int pos = mFavResAdapterStore.getInt("visited");

                        if (loc == pos && FavResourcesFragment.getBundle() != null) {
                            FavResourcesFragment.setBundle(null);
                            favResourcesFragment.getmFavResourcesNext().setVisibility(View.GONE);
                        } else if (loc < pos) {
                            mFavResAdapterStore.setInt("visited", pos - 1);
                        }
                    }
                }).show();
    }

    /**
     * Returning false reports the move as not handled, and the lists are never reordered here.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        return false;
    }

    /**
     * Holds the views of one row. The five views are looked up once in the constructor, and the
     * adapter sets their content and listeners in onBindViewHolder.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        private TextView mTopicName;
        private TextView mCategoryname;
        private ImageView mfavoriteicon;
        private ImageView mpin;
        private LinearLayout mLlTopic;

        ItemViewHolder(final View itemView) {
            super(itemView);
            mTopicName = itemView.findViewById(R.id.mFavoriteTopicName);
            mCategoryname = itemView.findViewById(R.id.mFavouriteCategoryName);
            mfavoriteicon = itemView.findViewById(R.id.mFavorite_icon);
            mpin = itemView.findViewById(R.id.mpin);
            mLlTopic = itemView.findViewById(R.id.mLlTopic);
        }

        /**
         * Turns the row white while it is being swiped. onItemClear does nothing, so this class
         * does not reset that background.
         */
        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.WHITE);
        }

        @Override
        public void onItemClear() {
        }
    }

    /**
     * Replaces all four shortcut fields with the lists read from storage. Any list held before the
     * call is dropped, so edits must be saved before the next reload.
     */
    private void mGetShortCutListDetails() {
        shortcut_TopicList = mFavResAdapterStore.getListString("medicalTopicName_shortcuts");
        shortcut_UrlList = mFavResAdapterStore.getListString("medicalTopicUrl_shortcuts");
        shortcut_SectionList = mFavResAdapterStore.getListString("medicalSectionName_shortcuts");
        shortcut_ChapterList = mFavResAdapterStore.getListString("medicalChapterName_shortcuts");
    }
}
