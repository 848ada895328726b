/*
 * Binds one search result row: it shows the record's topic name with every match of the search
 * query highlighted, and turns the record's type string into a localized category label. On tap,
 * it hides the soft keyboard and opens HomeActivity, passing extras whose keys differ for each
 * content type. The query is fixed when the holder is built, and bind is called again whenever the
 * holder is reused for another record.
 */
package com.mivonia.veterinary.ui.search;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.db.DbData;
import com.mivonia.veterinary.ui.home.HomeActivity;

public class SearchViewHolder extends RecyclerView.ViewHolder {

    private TextView mSearchViewTvTitle;
    private TextView mSearchViewTvType;
    private SearchActivity mSearchViewActiv;
    private LinearLayout mLLSearchItem;
    /**
     * Query captured in the constructor and used by every bind, so a holder always highlights the
     * query it was created with.
     */
    private String queryText;

    /**
     * Looks up the three child views once, so bind only updates them and does not search the view
     * tree again.
     */
    SearchViewHolder(View inflate, SearchActivity searchActivity, String queryText) {
        super(inflate);
        this.mSearchViewActiv = searchActivity;
        mSearchViewTvTitle = inflate.findViewById(R.id.mTvTitle);
        mSearchViewTvType = inflate.findViewById(R.id.mTvType);
        mLLSearchItem = inflate.findViewById(R.id.mLLSearchItem);
        this.queryText = queryText;
    }

    public void bind(final DbData modelViewHolder) {
        String value = modelViewHolder.getTopicName();
        // Topic names may contain HTML markup; Html.fromHtml renders it and String.valueOf keeps
        // only the visible characters, so highlight positions index the text the user actually
        // sees.
        String valueWithoutTags = String.valueOf(Html.fromHtml(value));
        highlightMask(mSearchViewTvTitle, valueWithoutTags, queryText);

        String type = modelViewHolder.getType();
        // Only these six exact, case-sensitive strings set the label. A null type throws
        // NullPointerException, because Java switches on a String by calling its hashCode.
        switch (type) {
            case "Veterinary Content":
                mSearchViewTvType.setText(mSearchViewActiv.getString(R.string.medical_topics));
                break;
            case "Clinical Calculator":
                mSearchViewTvType.setText(mSearchViewActiv.getString(R.string.clinical_calculators));
                break;
            case "Videos":
                mSearchViewTvType.setText(mSearchViewActiv.getString(R.string.videos));
                break;
            case "Figures":
                mSearchViewTvType.setText(mSearchViewActiv.getString(R.string.figures));
                break;
            case "Images":
                mSearchViewTvType.setText(mSearchViewActiv.getString(R.string.images));
                break;
            case "Tables":
                mSearchViewTvType.setText(mSearchViewActiv.getString(R.string.tables));
                break;
        }

        // Each bind replaces the previous listener, so a recycled row always opens the record it
        // currently shows, which the anonymous class captures as the final parameter.
        mLLSearchItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the keyboard before the new activity starts, using this row's context and
                // window token.
                ProfessionalApplication.hideInputWindow(mLLSearchItem.getContext(), mLLSearchItem.getWindowToken());

                // These values are read when the row is tapped, not when it is bound, taken from
                // the record captured for this row.
                String type = modelViewHolder.getType();
                String topicName = modelViewHolder.getTopicName();
                String topicId = modelViewHolder.getTopicId();
                String subtopicName = modelViewHolder.getSubtopicName();
                String subtopicAnchor = modelViewHolder.getSubtopicAnchor();
                String figuresCopyright = modelViewHolder.getFiguresCopyright();
                String figuresDescription = modelViewHolder.getFiguresDescription();
                String topicUrl = modelViewHolder.getTopicUrl();

                // Each branch builds a fresh Intent to HomeActivity. The "SearchActivity" extra
                // names the section to show, and the other key names must match what that section
                // reads, so renaming a key here breaks that screen.
                switch (type) {
                    case "Veterinary Content":
                        Intent mTopicIntent = new Intent(mSearchViewActiv, HomeActivity.class);
                        Bundle mTopicBundle = new Bundle();
                        mTopicBundle.putString("SearchActivity", "topics");
                        mTopicBundle.putString("topicName", topicName);
                        mTopicBundle.putString("SearchSubtopic", subtopicName);
                        mTopicBundle.putString("searchSubTopicAnchor", subtopicAnchor);
                        mTopicIntent.putExtras(mTopicBundle);
                        mSearchViewActiv.startActivity(mTopicIntent);
                        break;
                    case "Clinical Calculator":
                        Intent mCalculatorIntent = new Intent(mSearchViewActiv, HomeActivity.class);
                        Bundle mCalculatorBundle = new Bundle();
                        mCalculatorBundle.putString("SearchActivity", "calculators");
                        // For calculators, the topic id is sent under the key "calculatorUrl".
                        mCalculatorBundle.putString("calculatorUrl", topicId);
                        mCalculatorBundle.putString("TopicName", topicName);
                        mCalculatorBundle.putString("type", type);
                        mCalculatorIntent.putExtras(mCalculatorBundle);
                        mSearchViewActiv.startActivity(mCalculatorIntent);
                        break;
                    case "Videos":
                        Intent mVideoIntent = new Intent(mSearchViewActiv, HomeActivity.class);
                        Bundle mVideoBundle = new Bundle();
                        mVideoBundle.putString("SearchActivity", "videos");
                        mVideoBundle.putString("topicName", topicName);
                        // The topic name is sent twice, once as a plain string and once through
                        // putSerializable under "videoResponse"; a String is Serializable.
                        mVideoBundle.putSerializable("videoResponse", topicName);
                        mVideoBundle.putString("path", topicId);
                        mVideoBundle.putString("videodescription", "search");
                        mVideoBundle.putString("mVideoURL", "searchType");
                        mVideoIntent.putExtras(mVideoBundle);
                        mSearchViewActiv.startActivity(mVideoIntent);
                        break;
                    case "Figures":
                        Intent mFiguresIntent = new Intent(mSearchViewActiv, HomeActivity.class);
                        Bundle mFiguresBundle = new Bundle();
                        // Figures and Images send the same set of keys and the same
                        // "SearchActivity" value; only the "Clicked" marker and the type value
                        // tell them apart.
                        mFiguresBundle.putString("Clicked", "FiguresClicked");
                        mFiguresBundle.putString("SearchActivity", "figures/images");
                        mFiguresBundle.putString("title", topicName);
                        mFiguresBundle.putString("type", type);
                        mFiguresBundle.putString("copyright", figuresCopyright);
                        mFiguresBundle.putString("url", topicUrl);
                        mFiguresBundle.putString("description", figuresDescription);
                        mFiguresIntent.putExtras(mFiguresBundle);
                        mSearchViewActiv.startActivity(mFiguresIntent);
                        break;
                    case "Images":
                        Intent mImageIntent = new Intent(mSearchViewActiv, HomeActivity.class);
                        Bundle mImageBundle = new Bundle();
                        mImageBundle.putString("Clicked", "ImagesClicked");
                        mImageBundle.putString("SearchActivity", "figures/images");
                        mImageBundle.putString("title", topicName);
                        mImageBundle.putString("type", type);
                        mImageBundle.putString("copyright", figuresCopyright);
                        mImageBundle.putString("url", topicUrl);
                        mImageBundle.putString("description", figuresDescription);
                        mImageIntent.putExtras(mImageBundle);
                        mSearchViewActiv.startActivity(mImageIntent);
                        break;
                    case "Tables":
                        Intent mTableIntent = new Intent(mSearchViewActiv, HomeActivity.class);
                        Bundle mTableBundle = new Bundle();
                        mTableBundle.putString("SearchActivity", "tables");
                        mTableBundle.putString("mediaResponse", topicName);
                        // For tables, the topic id is sent under both "topicId" and "url".
                        mTableBundle.putString("topicId", topicId);
                        mTableBundle.putString("url", topicId);
                        mTableIntent.putExtras(mTableBundle);
                        mSearchViewActiv.startActivity(mTableIntent);
                        break;
                }
            }
        });

    }

    // Highlights every case-insensitive occurrence of the query in the text.
    private void highlightMask(TextView textView, String inputText, String highlight) {
        // The query must be non-null, because trim is called on it before the empty check.
        // Trimming lets a query such as " cat " still match "cat".
        String trimmedHighlightText = highlight.trim();
        boolean isFound = false;
        if (!TextUtils.isEmpty(inputText) && !TextUtils.isEmpty(trimmedHighlightText)) {

            // Matching uses lowercase copies, and the spans are placed at the same indices on the
            // original text, so the displayed text keeps its own case.
            String inputTextLower = inputText.toLowerCase();
            String highlightTextLower = trimmedHighlightText.toLowerCase();

            if (inputTextLower.contains(highlightTextLower)) {
                isFound = true;
                int startPos = inputTextLower.indexOf(highlightTextLower);
                int endPos;

                Spannable spannable = new SpannableString(inputText);

                // Each search starts one character past the previous match. For example, with "Cat
                // cat" and query "cat", matches are found at 0 and 4, and the search from 5
                // returns -1, which ends the loop. Because the step is one character, overlapping
                // matches are found as well: "aaa" with "aa" gets spans 0–2 and 1–3.
                for (int i = 0; i < inputTextLower.length() && startPos != -1; i = startPos + 1) {
                    startPos = inputTextLower.indexOf(highlightTextLower, i);
                    if (startPos == -1) break;
                    endPos = startPos + highlightTextLower.length();
                    // Each match gets its own new BackgroundColorSpan, because one span object can
                    // cover only one range. The exclusive flags keep a span from spreading to text
                    // inserted at its edges.
                    spannable.setSpan(new BackgroundColorSpan(Color.parseColor("#A48000")), startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannable, TextView.BufferType.SPANNABLE);
                }
            }
        }
        // An empty title, an empty or blank query, or no match all end up here, and the title is
        // shown as plain text with no spans.
        if (!isFound) textView.setText(inputText);
    }
}
