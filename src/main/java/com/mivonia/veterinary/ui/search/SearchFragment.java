/*
 * Drives a search screen in which typing three or more characters lowercases and stores the query,
 * offers up to five spelling suggestions, and starts a background database search whose results go
 * to SearchAdapter. The suggestion pool is built once in onCreateView from every run of
 * consecutive words in each topic name; it is then filtered, loses one trailing punctuation mark
 * per entry and is deduplicated. A popup filter sets filterStr. Both filter taps and text changes
 * start FilterAsyncTask, whose onPostExecute sets the result count, the screen-reader announcement
 * and the scroll position. StorageUtil carries state between screens: the last searched query
 * under queryText, the tapped result position, and the chosen recent topic.
 */
package com.mivonia.veterinary.ui.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.db.DbData;
import com.mivonia.veterinary.db.DbHelper;
import com.mivonia.veterinary.model.RecentTopic;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.adapter.RecentTopicAdapter;
import com.mivonia.veterinary.utils.RecyclerTouchListener;
import com.mivonia.veterinary.utils.StorageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * Fragment whose host activity must be a SearchActivity, because onViewCreated casts it. The host
 * must also hold a SearchView with id search_view and an alphabet_button view. The fragment
 * listens to that SearchView's text changes itself.
 */
@SuppressWarnings("deprecation")
public class SearchFragment extends Fragment implements SearchView.OnQueryTextListener {
    private RecyclerView mRecyclerView;
    private RelativeLayout mLLFullScreen, overlayLayout;
    private LinearLayout mLLFilter;
    private TextView mTvNoofResults, mTvReturnToTop, mTvFaqLink, tvFaqLink1, overlayCloseText;
    private LinearLayout mLLInitial, mLLResultNotFound;
    private RelativeLayout mLLResults, result_layout;
    private PopupWindow popWindow;
    private RecyclerView recyclerViewRecentTopics;
    private TextView tvAll, tvMedical, tvCalculators, tvTables, tvVideos, tvImages, tvFigures;
    private LinearLayout suggestionLayout;
    private TextView tvSuggestion1, tvSuggestion2, tvSuggestion3, tvSuggestion4, tvSuggestion5;
    private SearchAdapter mAdapter;
    /**
     * Current filter type, reset to All in onCreateView. Each value assigned in setPopUp must
     * match a case label in onPostExecute, or the count text is not set for it.
     */
    private String filterStr = "";
    /**
     * The list handed to every SearchAdapter this fragment builds; the accessibility announcements
     * read its size.
     */
    private List<DbData> searchedList;
    private DbHelper dbhelper;
    private StorageUtil mStore;
    private SearchView searchView;
    CardView cardView;
    /**
     * Topic names read from the database in onCreateView; they are the source for listOfWords.
     */
    private List<String> dblistOfWords = new ArrayList<>();
    /**
     * Suggestion candidates: deduplicated word runs taken from the topic names, from which
     * onQueryTextChange picks and ranks matches.
     */
    List<String> listOfWords = new ArrayList<>();
    RecentTopicAdapter recentTopicAdapter;
    private List<RecentTopic> recentTopics;
    /**
     * Matches one punctuation character at the very end of a string. "fever," becomes "fever", but
     * "etc.)" only loses the closing parenthesis.
     */
    Pattern pattern = Pattern.compile("\\p{Punct}$");

    public static SearchFragment newInstance() {

        return new SearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search, container, false);
        // Both helpers are built on the application context rather than the activity; a failure
        // here is only logged.
        try {
            dbhelper = new DbHelper(getActivity().getApplicationContext());
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }

        // The filter starts at All on each new view, matching the tick that setPopUp places on
        // tvAll.
        filterStr = "All";
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mLLFullScreen = (RelativeLayout) view.findViewById(R.id.mLLFullScreen);
        mTvNoofResults = (TextView) view.findViewById(R.id.mTvNoofResults);
        mLLFilter = (LinearLayout) view.findViewById(R.id.mLLFilter);
        mTvReturnToTop = (TextView) view.findViewById(R.id.mTvReturnToTop);
        mLLInitial = (LinearLayout) view.findViewById(R.id.mLLInitial);
        mLLResultNotFound = (LinearLayout) view.findViewById(R.id.mLLResultNotFound);
        mLLResults = (RelativeLayout) view.findViewById(R.id.mllResults);
        mTvFaqLink = (TextView) view.findViewById(R.id.tvfaq);
        cardView = view.findViewById(R.id.cardView);
        tvFaqLink1 = (TextView) view.findViewById(R.id.tvFaqLink1);
        searchedList = new ArrayList<>();
        overlayLayout = view.findViewById(R.id.overlayLayout);
        recyclerViewRecentTopics = view.findViewById(R.id.overlayRecyclerView);
        overlayCloseText = view.findViewById(R.id.overlayTextView);
        // Asks for confirmation before clearing recent topics. The button labelled yes is
        // registered as the negative button and does the deleting; the one labelled no only closes
        // the dialog. setCancelable(false) means back and outside taps do not close it, so one of
        // the two must be chosen.
        overlayCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder
                        builder = new AlertDialog.Builder(getActivity()).setCancelable(false)
                        .setMessage(R.string.clear_recentTopics).setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();
                            }
                        }).setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                DbHelper deleteRecentListDb = new DbHelper(getActivity());
                                deleteRecentListDb.deleteRecentLIst();
                                // INVISIBLE keeps the overlay's layout space until onResume
                                // recomputes it and sets GONE for an empty list.
                                overlayLayout.setVisibility(View.INVISIBLE);

                                dialogInterface.dismiss();
                            }
                        });
                builder.show();
            }
        });
        result_layout = view.findViewById(R.id.result_layout);
        suggestionLayout = view.findViewById(R.id.suggestionLayout);
        tvSuggestion1 = view.findViewById(R.id.suggestion1);
        tvSuggestion2 = view.findViewById(R.id.suggestion2);
        tvSuggestion3 = view.findViewById(R.id.suggestion3);
        tvSuggestion4 = view.findViewById(R.id.suggestion4);
        tvSuggestion5 = view.findViewById(R.id.suggestion5);

        searchedList = new ArrayList<>();
        mRecyclerView.setImportantForAccessibility(130);

        // The suggestion pool is built once per view creation, so topic changes show only after
        // the view is recreated.
        dblistOfWords = dbhelper.getTopicNames();


        listOfWords = new ArrayList<>();
        // Null topic names are dropped only on API 24 and above, where removeIf exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            dblistOfWords.removeIf(Objects::isNull);
        }
        // Adds every contiguous word run of each name, then its single words again. The single
        // words repeat the one-word runs and are removed at the LinkedHashSet step. For "acute
        // renal failure" this adds six runs plus three words.
        for (String word : dblistOfWords) {
            List<String> substrings = getSubsequences(word);
            listOfWords.addAll(substrings);
            String[] arrOfStr = word.split("\\s+");
            listOfWords.addAll(Arrays.asList(arrOfStr));
        }
        // Keeps only entries whose trimmed form is longer than two characters and starts with a
        // letter, so "of" and "3rd" are dropped. The stored entry is not trimmed. This step also
        // runs only on API 24 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            listOfWords.removeIf(word -> {
                if (word == null) {
                    return true;
                }

                word = word.trim();
                return word.length() > 2 && Character.isLetter(word.charAt(0)) ? false : true;
            });
        }

        // Strips one trailing punctuation character from each candidate after the length check.
        // "ab." passes with length three and is stored as the two-letter "ab".
        List<String> cleanedList = new ArrayList<>();
        for (String word : listOfWords) {
            // Check if the word ends with punctuation
            if (pattern.matcher(word).find()) {
                // If it ends with punctuation, remove it
                word = word.substring(0, word.length() - 1);
            }
            // Add the cleaned word to the new list
            cleanedList.add(word);
        }

        listOfWords = cleanedList;
        // Removes exact duplicates while keeping first-seen order. Case variants such as Renal and
        // renal both stay and merge only after lowercasing in onQueryTextChange.
        listOfWords = new ArrayList<>(new LinkedHashSet<>(listOfWords));

        // Tapping a suggestion copies its text into the SearchView, which fires onQueryTextChange
        // and runs a new search. Padding slots hold a single space, so tapping one sets a
        // one-character query and returns the screen to its initial layout.
        View.OnClickListener suggestionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String suggestionText = ((TextView) v).getText().toString();
                updateQuery(suggestionText);
            }
        };

        tvSuggestion1.setOnClickListener(suggestionClickListener);
        tvSuggestion2.setOnClickListener(suggestionClickListener);
        tvSuggestion3.setOnClickListener(suggestionClickListener);
        tvSuggestion4.setOnClickListener(suggestionClickListener);
        tvSuggestion5.setOnClickListener(suggestionClickListener);

        recentTopics = new ArrayList<>();

        // Recent topics are deduplicated under RecentTopic's equality, keeping each first
        // occurrence. They are then reversed, so they appear in the opposite order to what
        // getRecentTopicData returns.
        DbHelper recentTopicsDb = new DbHelper(getActivity());
        recentTopics = recentTopicsDb.getRecentTopicData();
        recentTopics = new ArrayList<>(new LinkedHashSet<>(recentTopics));
        Collections.reverse(recentTopics);
        recyclerViewRecentTopics.setLayoutManager(new LinearLayoutManager(getActivity()));

        recentTopicAdapter = new RecentTopicAdapter(recentTopics);
        // The recent-topics overlay shows only when at least one recent topic exists.
        if (recentTopicAdapter.getItemCount() == 0) {
            overlayLayout.setVisibility(View.GONE);
        } else {
            overlayLayout.setVisibility(View.VISIBLE);
        }

        recentTopicAdapter.setOnItemClickListener(new RecentTopicAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecentTopic topic) {
                // Opens HomeActivity on the chosen topic, with SearchActivity set to topics.
                // Chapter, section, topic name and id are passed both as extras and as StorageUtil
                // values, and the insie flag is set. Clearing SearchView focus uses the field
                // assigned in onViewCreated.
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SearchActivity", "topics");
                bundle.putString("chapterName", topic.getChapterName());
                bundle.putString("sectionName", topic.getSectionName());
                bundle.putString("topicName", topic.getTopicName());
                bundle.putString("topicId", topic.getTopicID());
                intent.putExtras(bundle);
                searchView.clearFocus();
                StorageUtil.getInstance(getActivity()).setString("topicName", topic.getTopicName());
                StorageUtil.getInstance(getActivity()).setString("sectionName", topic.getSectionName());
                StorageUtil.getInstance(getActivity()).setString("chapterName", topic.getChapterName());
                StorageUtil.getInstance(getActivity()).setString("topicId", topic.getTopicID());
                StorageUtil.getInstance(getActivity()).setBoolean("insie", true);
                startActivity(intent);
            }
        });
        recyclerViewRecentTopics.setAdapter(recentTopicAdapter);

        // Builds popWindow, which mLLFilter's click handler shows further down.
        setPopUp();

        setonlicklistener();

       /*For handling the click on FAQ*/ SpannableString spannableString = new SpannableString("FAQ.");
        // The clickable span covers all four characters of "FAQ." and opens HomeActivity with
        // SearchActivity set to faq. Its draw state turns off the default link underline. The
        // separate UnderlineSpan and bold StyleSpan then restyle the same range.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SearchActivity", "faq");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new UnderlineSpan(), 0, 4, 0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        mTvFaqLink.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpan; without it the span is
        // drawn but does not respond. The transparent highlight hides the colour drawn while the
        // link is pressed.
        mTvFaqLink.setMovementMethod(LinkMovementMethod.getInstance());
        mTvFaqLink.setHighlightColor(Color.TRANSPARENT);

        mTvReturnToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mRecyclerView.smoothScrollToPosition(0);
            }
        });

        mLLFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard, then drops the filter popup below the filter row.
                ProfessionalApplication.hideInputWindow(getActivity(), mLLFilter.getWindowToken());
                popWindow.showAsDropDown(mLLFilter);
            }
        });

        mRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), mRecyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Saving the tapped position lets onPostExecute scroll back to it when results
                // reload. The searchPosStr value only marks that a position has been saved.
                mStore.setString("searchPosStr", "searchPosStr");
                mStore.setInt("searchPos", position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        // Refreshes the activity's options menu whenever the back stack becomes empty or its top
        // entry is named SearchFragment. Any exception raised while checking, for example with no
        // attached activity, is only logged.
        getActivity().getFragmentManager().addOnBackStackChangedListener(
                new FragmentManager.OnBackStackChangedListener() {
                    public void onBackStackChanged() {
                        try {
                            if (getFragmentManager() != null) {
                                if (getFragmentManager().getBackStackEntryCount() > 0) {

                                    if ("SearchFragment".equals(getFragmentManager().getBackStackEntryAt(getFragmentManager().getBackStackEntryCount() - 1).getName())) {
                                        getActivity().invalidateOptionsMenu();
                                    }

                                } else {
                                    getActivity().invalidateOptionsMenu();
                                }
                            }
                        } catch (Exception e) {
                            Log.w("EXCEPTION", e);
                        }
                    }
                });


        return view;
    }

    /**
     * Applies the same FAQ link text, styling and click handling as onCreateView, but to
     * tvFaqLink1 instead of mTvFaqLink.
     */
    private void setonlicklistener() {
        SpannableString spannableString = new SpannableString("FAQ.");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("SearchActivity", "faq");
                intent.putExtras(bundle);
                getActivity().startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new UnderlineSpan(), 0, 4, 0);
        spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvFaqLink1.setText(spannableString);
        tvFaqLink1.setMovementMethod(LinkMovementMethod.getInstance());
        tvFaqLink1.setHighlightColor(Color.TRANSPARENT);
    }


    /**
     * Builds the filter popup from search_filter_row and wires one listener per option. Each
     * listener sets filterStr, clears SearchView focus and reruns the stored query with the new
     * filter. It then moves the tick drawable to its own row, clears the other rows and dismisses
     * the popup. Any exception during setup is only logged.
     */
    @SuppressLint("InflateParams")
    private void setPopUp() {
        try {
            //Pop filter
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popUpView = null;
            if (layoutInflater != null) {
                popUpView = layoutInflater.inflate(R.layout.search_filter_row, null, false);
            }
            // The popup wraps its content and takes focus. Touches outside it dismiss it.
            popWindow = new PopupWindow(popUpView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popWindow.setOutsideTouchable(true);
            popWindow.setFocusable(true);
            popWindow.setBackgroundDrawable(new BitmapDrawable());

            if (popUpView != null) {
                tvAll = (TextView) popUpView.findViewById(R.id.tvSfrAll);
                tvMedical = (TextView) popUpView.findViewById(R.id.tvSfrMedicalTopics);
                tvCalculators = (TextView) popUpView.findViewById(R.id.tvSfrCalculators);
                tvTables = (TextView) popUpView.findViewById(R.id.tvSfrTables);
                tvVideos = (TextView) popUpView.findViewById(R.id.tvSfrVideos);
                tvImages = (TextView) popUpView.findViewById(R.id.tvImages);
                tvFigures = (TextView) popUpView.findViewById(R.id.tvFigures);
            }
            // All is ticked at creation to match filterStr's initial value.
            tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
            tvAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterStr = "All";
                    searchView.clearFocus();
                    // Uses the stored queryText rather than the SearchView's text. The filter
                    // therefore applies to the last query of three or more characters even when
                    // the box now holds fewer.
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });

            tvMedical.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // These filter strings must equal the case labels in onPostExecute exactly,
                    // including spaces and capitals.
                    filterStr = "Veterinary Content";
                    searchView.clearFocus();
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });

            tvCalculators.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterStr = "Clinical Calculator";
                    searchView.clearFocus();
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });

            tvTables.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterStr = "Tables";
                    searchView.clearFocus();
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });

            tvVideos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterStr = "Videos";
                    searchView.clearFocus();
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });

            tvImages.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterStr = "Images";
                    searchView.clearFocus();
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    popWindow.dismiss();
                }
            });
            tvFigures.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    filterStr = "Figures";
                    searchView.clearFocus();
                    new FilterAsyncTask(mStore.getString("queryText"), filterStr).execute();
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvCalculators.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvTables.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvVideos.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvMedical.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvImages.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    tvFigures.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.tick, 0);
                    popWindow.dismiss();
                }
            });

        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
    }

    /**
     * Reloads recent topics on each resume, with the same dedupe and reversal as in onCreateView.
     * The overlay shows only while there are recent topics.
     */
    @Override
    public void onResume() {
        super.onResume();
        recentTopics = new ArrayList<>();
        DbHelper recentTopicsDb = new DbHelper(getActivity());
        recentTopics = recentTopicsDb.getRecentTopicData();
        recentTopics = new ArrayList<>(new LinkedHashSet<>(recentTopics));
        Collections.reverse(recentTopics);
        recentTopicAdapter.updateData(recentTopics);
        overlayLayout.setVisibility(recentTopics.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Needs the views and mStore from onCreateView. It sets up the result list, then binds this
     * fragment to the activity's SearchView.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        try {
            final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            mRecyclerView.setLayoutManager(mLayoutManager);
            // The first adapter gets a null query and the shared searchedList. onQueryTextChange
            // replaces it with one carrying the trimmed query.
            mAdapter = new SearchAdapter(getActivity(), searchedList, (SearchActivity) getActivity(), null);
            mRecyclerView.setAdapter(mAdapter);

            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Return-to-top shows only when the list has more than ten items, more than
                    // four rows attached and the first visible position past 0. With 25 items, 7
                    // rows and first position 3 it appears. With ten or fewer items its visibility
                    // is left as onQueryTextChange set it.
                    int childCount = mRecyclerView.getChildCount();
                    int itemCount = mLayoutManager.getItemCount();
                    int firstVisibleItemPos = mLayoutManager.findFirstVisibleItemPosition();

                    if (itemCount > 10) {
                        if (childCount > 4 && firstVisibleItemPos > 0) {
                            mTvReturnToTop.setVisibility(View.VISIBLE);
                        } else {
                            mTvReturnToTop.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }


        // Restoring the stored query with submit false still fires onQueryTextChange, so returning
        // to this screen reruns the last search.
        searchView = getActivity().findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(this);
        searchView.onActionViewExpanded();
        searchView.setQuery(mStore.getString("queryText"), false);
    }


    /**
     * Returning false leaves submission to the SearchView's default handling; searching already
     * happens on every text change.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }


    /**
     * Runs on every edit. Queries of three or more characters produce suggestions and a background
     * search. Shorter or empty queries reset the screen to its initial layout. Exceptions are
     * logged, and the change is still reported as handled.
     */
    @Override
    public boolean onQueryTextChange(String query) {
        try {
            Activity activity = getActivity();
            if (activity != null) {
                // The flag is true when the query has text, so the alphabet button hides while
                // typing and reappears when the box is empty.
                final boolean isEmpty = !TextUtils.isEmpty(query);
                activity.findViewById(R.id.alphabet_button).setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            }
            // Only queries longer than two characters are searched: "fe" takes the else branch,
            // while "fev" proceeds.
            if (!"".equals(query) && query.length() > 2) {
                query = query.toLowerCase(Locale.ENGLISH);
                String storedQuery = query;
                mStore.setString("queryText", query);
                mLLInitial.setVisibility(View.GONE);
                query = query.toLowerCase(Locale.ENGLISH);
                // Candidates are preselected by the first two characters of the untrimmed query.
                // For "fev" only entries starting with "fe" are ranked, so a typo in the first two
                // letters yields no close matches.
                String userQuery = query.substring(0, 2);
                List<String> dataList = new ArrayList<>();
                List<String> dataNew = listOfWords;
                for (String word : dataNew) {
                    //making both text and query in lowercase
                    String text = word.toLowerCase();
                    if (text.startsWith(userQuery)) {
                        dataList.add(text);
                    }
                }
                query = query.trim();
                // Lowercasing can make distinct entries equal, such as Renal and renal, so
                // duplicates are removed again.
                List<String> uniquelist = new ArrayList<>(new LinkedHashSet<>(dataList));
                dataList = uniquelist;

                List<String> closestMatches = findClosestMatches(query, dataList);
                // With no candidates, the not-found view shows and five blanks fill the suggestion
                // slots. Otherwise the suggestion row is hidden when the exact query is among the
                // matches and shown when it is not.
                if (closestMatches.isEmpty()) {
                    suggestionLayout.setVisibility(View.GONE);
                    result_layout.setVisibility(View.GONE);
                    mLLResultNotFound.setVisibility(View.VISIBLE);
                    closestMatches.addAll(Collections.nCopies(5, " "));
                } else {
                    if (closestMatches.contains(query)) {
                        suggestionLayout.setVisibility(View.GONE);
                    } else {
                        suggestionLayout.setVisibility(View.VISIBLE);
                    }

                    // Padding with single-space strings keeps the five get calls below in range;
                    // two matches get three blanks added.
                    if (closestMatches.size() < 5) {
                        // Pad with blank entries up to five suggestions
                        for (int index = closestMatches.size(); index < 5; index++) {
                            closestMatches.add(" ");
                        }
                    }
                }
                // Assign values
                tvSuggestion1.setText(closestMatches.get(0));
                tvSuggestion2.setText(closestMatches.get(1));
                tvSuggestion3.setText(closestMatches.get(2));
                tvSuggestion4.setText(closestMatches.get(3));
                tvSuggestion5.setText(closestMatches.get(4));
                result_layout.setVisibility(View.VISIBLE);
                query = query.trim().toLowerCase();

                mLLResults.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.VISIBLE);
                mTvReturnToTop.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.VISIBLE);
                // A new adapter is built on each qualifying keystroke and carries the trimmed
                // query. The background search uses storedQuery instead, which is lowercased but
                // not trimmed.
                mAdapter = new SearchAdapter(getActivity(), searchedList, (SearchActivity) getActivity(), query);
                mRecyclerView.setAdapter(mAdapter);
                // The task runs with the current filterStr, so a filter picked earlier also
                // applies to new text.
                new FilterAsyncTask(storedQuery, filterStr).execute();

            } else {
                // Resets to the initial layout with results, count, suggestions and not-found
                // views hidden. queryText is not cleared, so a filter tap still reruns the last
                // long query.
                mTvNoofResults.setVisibility(View.GONE);
                mLLFullScreen.setVisibility(View.VISIBLE);
                mTvReturnToTop.setVisibility(View.GONE);
                mLLInitial.setVisibility(View.VISIBLE);
                cardView.setVisibility(View.GONE);
                mLLResultNotFound.setVisibility(View.GONE);
                mLLResults.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.GONE);
                result_layout.setVisibility(View.GONE);
                suggestionLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        return true;
    }

    @SuppressLint("StaticFieldLeak")
    public class FilterAsyncTask extends AsyncTask<String, Void, List<DbData>> {
        /**
         * query is the search text; type is one of the filterStr values.
         */
        String query, type;

        FilterAsyncTask(String query, String type) {
            this.query = query;
            this.type = type;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<DbData> doInBackground(String... urls) {
            query = query.toLowerCase(Locale.ENGLISH);
            ArrayList<DbData> results = new ArrayList<>();

            if ("All".equals(type)) {
                //If filter type is All perform search for all filters
                if (!query.equals("") && !query.trim().isEmpty()) {
                    results = dbhelper.getSearchedData(query);
                }
            } else {
                //Else perform based on the selected filter
                if (!"".equals(query) && !"".equals(type)) {
                    results = dbhelper.getSearchedDataWithFilter(query, type);
                }
            }
            return results;
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(List<DbData> result) {
            // The search screen may have been left while the query ran.
            if (getActivity() == null) {
                return;
            }
            // A non-empty result sets and announces the count, shows the list and hands the result
            // to the adapter. For 12 results under Tables, the text is 12 followed by the
            // results_in and tables strings.
            if (result != null && !result.isEmpty()) {

                mTvNoofResults.setVisibility(View.VISIBLE);
                mLLResultNotFound.setVisibility(View.GONE);

                if ("All".equals(type)) {
                    mTvNoofResults.setText(result.size() + getString(R.string.results_in_all));
                    setAccessibilityForResultsAllSection();
                } else {
                    switch (type) {
                        case "Veterinary Content":
                            mTvNoofResults.setText(result.size() + getString(R.string.results_in) + getString(R.string.medical_topics));
                            setAccessibilityForResultsSection(R.string.medical_topics);
                            break;
                        case "Clinical Calculator":
                            mTvNoofResults.setText(result.size() + getString(R.string.results_in) + getString(R.string.clinical_calculators));
                            setAccessibilityForResultsSection(R.string.clinical_calculators);
                            break;
                        case "Tables":
                            mTvNoofResults.setText(result.size() + getString(R.string.results_in) + getString(R.string.tables));
                            setAccessibilityForResultsSection(R.string.tables);
                            break;
                        case "Videos":
                            mTvNoofResults.setText(result.size() + getString(R.string.results_in) + getString(R.string.videos));
                            setAccessibilityForResultsSection(R.string.videos);
                            break;
                        case "Images":
                            mTvNoofResults.setText(result.size() + getString(R.string.results_in) + getString(R.string.images));
                            setAccessibilityForResultsSection(R.string.images);
                            break;
                        case "Figures":
                            mTvNoofResults.setText(result.size() + getString(R.string.results_in) + getString(R.string.figures));
                            setAccessibilityForResultsSection(R.string.figures);
                            break;
                    }
                }

                mRecyclerView.setVisibility(View.VISIBLE);
                mLLFullScreen.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                mAdapter.animateTo(result);

                // Once a tapped position has been saved, the list returns to it unless it is 0;
                // with no marker it scrolls to the top. Nothing in this fragment clears these
                // keys, so a saved position also applies to later result lists.
                if (mStore.getString("searchPosStr") != null) {
                    if (mStore.getInt("searchPos") != 0) {
                        mRecyclerView.scrollToPosition(mStore.getInt("searchPos"));
                    }
                } else {
                    mRecyclerView.scrollToPosition(0);
                }

            } else {
                // With no results under All, the screen switches to the full not-found layout and
                // the results area hides. Under a filter, the count stays visible and reads 0 for
                // that section beside the not-found view, while the list hides.
                if (type.equals("All")) {
                    mTvNoofResults.setVisibility(View.GONE);
                    mLLFullScreen.setVisibility(View.VISIBLE);
                    mLLInitial.setVisibility(View.GONE);
                    mLLResults.setVisibility(View.GONE);
                    mLLResultNotFound.setVisibility(View.VISIBLE);
                } else {
                    mTvNoofResults.setVisibility(View.VISIBLE);
                    mLLResultNotFound.setVisibility(View.VISIBLE);
                    mLLFullScreen.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.GONE);

                    switch (type) {
                        case "Veterinary Content":
                            mTvNoofResults.setText(result.size() + getString(R.string.results_in) + getString(R.string.medical_topics));
                            setAccessibilityForResultsSection(R.string.medical_topics);
                            break;
                        case "Clinical Calculator":
                            mTvNoofResults.setText(result.size() + getString(R.string.results_in) + getString(R.string.clinical_calculators));
                            setAccessibilityForResultsSection(R.string.clinical_calculators);
                            break;
                        case "Tables":
                            mTvNoofResults.setText(result.size() + getString(R.string.results_in) + getString(R.string.tables));
                            setAccessibilityForResultsSection(R.string.tables);
                            break;
                        case "Videos":
                            mTvNoofResults.setText(result.size() + getString(R.string.results_in) + getString(R.string.videos));
                            setAccessibilityForResultsSection(R.string.videos);
                            break;
                        case "Images":
                            mTvNoofResults.setText(result.size() + getString(R.string.results_in) + getString(R.string.images));
                            setAccessibilityForResultsSection(R.string.images);
                            break;
                        case "Figures":
                            mTvNoofResults.setText(result.size() + getString(R.string.results_in) + getString(R.string.figures));
                            setAccessibilityForResultsSection(R.string.figures);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Sets a spoken count for the All filter and moves screen-reader focus to the count view, so
     * the count is announced. The number is read from searchedList, the list given to each
     * SearchAdapter.
     */
    private void setAccessibilityForResultsAllSection() {
        mTvNoofResults.setContentDescription(searchedList.size() + " Results in all sections");
        mTvNoofResults.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        mTvNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Same as the All version but names one section, taking a string resource for its label.
     */
    private void setAccessibilityForResultsSection(@StringRes int section) {
        mTvNoofResults.setContentDescription(searchedList.size() + " " + getString(R.string.results_in) + " " + getString(section));
        mTvNoofResults.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        mTvNoofResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Ranks words by edit distance to the query and returns at most five. A TreeMap keyed by
     * distance is walked in ascending order, and each group is sorted alphabetically before words
     * are taken. For query "feve" and the words fever, few and fetal, the distances are 1, 2 and
     * 3, giving fever, few, fetal. Null words are skipped, and an empty input gives an empty list.
     */
    private List<String> findClosestMatches(String query, List<String> words) {
        List<String> closestWords = new ArrayList<>();
        TreeMap<Integer, List<String>> distances = new TreeMap<>();

        for (String word : words) {
            if (word != null) {
                int distance = levenshteinDistance(query, word);
                List<String> wordList = null;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Both branches fetch the existing list for this distance or start a new one;
                    // getOrDefault exists only on API 24 and above.
                    wordList = distances.getOrDefault(distance, new ArrayList<>());
                } else {
                    wordList = distances.containsKey(distance) ? distances.get(distance) : new ArrayList<>();
                }

                wordList.add(word);
                distances.put(distance, wordList);

                if (distance == 1) {
                    // If the distance is 1 and the word matches the query, add it first
                    if (word.equals(query)) {
                        closestWords.add(word);
                    }
                }
            }
        }

        // Add words in order of increasing distance
        for (Map.Entry<Integer, List<String>> entry : distances.entrySet()) {
            List<String> wordsAtDistance = entry.getValue();
            Collections.sort(wordsAtDistance); // Sort words at this distance alphabetically
            for (String word : wordsAtDistance) {
                if (closestWords.size() >= 5) break; // Stop when we have 5 words
                closestWords.add(word);
            }
            // Stop the outer loop if we have 5 words
            if (closestWords.size() >= 5) break;
        }

        return closestWords;
    }

    /**
     * Levenshtein edit distance, ignoring case, computed with a single row. dp[j] holds the
     * distance between the first i characters of s1 and the first j of s2. The row starts as 0 to
     * len(s2), the cost of building each prefix from nothing. For "cat" and "cart" the result is
     * 1, one insertion.
     */
    private int levenshteinDistance(String s1, String s2) {
        s1 = s1.toLowerCase();
        s2 = s2.toLowerCase();

        int[] dp = new int[s2.length() + 1];
        for (int i = 0; i < dp.length; i++) {
            dp[i] = i;
        }

        for (int i = 1; i <= s1.length(); i++) {
            // dp[0] is the cost of deleting all i characters of s1's prefix.
            dp[0] = i;
            // prev holds the diagonal value from the previous row, which dp[j-1] has already
            // overwritten.
            for (int j = 1, prev = i - 1; j <= s2.length(); j++) {
                int temp = dp[j];
                int insertCost = dp[j - 1] + 1;
                int deleteCost = dp[j] + 1;
                // Substitution is free when the characters match, so equal letters carry the
                // diagonal value forward.
                int substituteCost = prev + (s1.charAt(i - 1) == s2.charAt(j - 1) ? 0 : 1);
                dp[j] = Math.min(Math.min(insertCost, deleteCost), substituteCost);
                // The old dp[j] becomes the diagonal for column j+1.
                prev = temp;
            }
        }
        return dp[s2.length()];
    }


    /**
     * Setting the text without submitting still fires onQueryTextChange, which runs the search. It
     * relies on searchView, which is assigned in onViewCreated.
     */
    public void updateQuery(String newQuery) {
        // Update the query and set the search view query
        searchView.setQuery(newQuery, false); // Set the search view query
    }

    /**
     * Returns every run of consecutive words in text, joined by single spaces, starting from each
     * word in turn; n words give n(n+1)/2 runs. "acute renal failure" gives acute, acute renal,
     * acute renal failure, renal, renal failure, failure. Whitespace runs collapse to one space,
     * and leading whitespace yields an empty first word.
     */
    public static List<String> getSubsequences(String text) {
        // Split the input text into words
        String[] words = text.split("\\s+");

        // List to store the subsequences
        List<String> subsequences = new ArrayList<>();

        // Loop through each starting position in the word array
        for (int i = 0; i < words.length; i++) {
            // Loop through each possible ending position
            for (int j = i + 1; j <= words.length; j++) {
                // Extract the subsequence from i to j
                String substring;
                // Both branches produce the same joined string; String.join is used only on API 26
                // and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    substring = String.join(" ", Arrays.copyOfRange(words, i, j));
                } else {
                    substring = TextUtils.join(" ", Arrays.copyOfRange(words, i, j));
                }
                subsequences.add(substring); // Add to list
            }
        }

        return subsequences; // Return the complete list of subsequences
    }

}
