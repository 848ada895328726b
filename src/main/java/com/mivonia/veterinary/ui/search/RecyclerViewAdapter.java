/*
 * Shows the mixed list built by AlphabetFragment, where String entries are letter dividers and
 * TopicOrChapter entries are items, and serves the letters for the fast-scroll index bar.
 * getSections scans the data for the first row of each initial, records those row positions, and
 * removes letters when the height from setHeight leaves less than 50 pixels per letter.
 * getPositionForSection then reads the positions saved by the latest getSections call. Every row
 * uses one layout; onBindViewHolder changes only the text, weight, background and click listener.
 */
package com.mivonia.veterinary.ui.search;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.annotations.SerializedName;
import com.mivonia.veterinary.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.BaseViewHolder> implements SectionIndexer {

    public static class TopicOrChapter {
        @SerializedName("Id")
        String id;
        @SerializedName("Name")
        String name;
        @SerializedName("MetaInfo")
        String type;
        @SerializedName("TopicId")
        String topicId;
        @SerializedName("TopicCount")
        String topicCount;
        @SerializedName("SectionName")
        String sectionName;
        @SerializedName("SectionId")
        String sectionId;

        public TopicOrChapter(String name, String id) {
            this.name = name;
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public String getTopicId() {
            return topicId;
        }

        public String getTopicCount() {
            return topicCount;
        }
    }

    private List<Object> dataArray = new ArrayList<>();
    /**
     * Row index for each label returned by the last getSections call; it stays null until
     * getSections runs.
     */
    private ArrayList<Integer> sectionPositions;
    private OnItemClickListener onItemClickListener;
    /**
     * View height in pixels, set by the fast-scroll view; it stays 0 until setHeight is called.
     */
    private int height;

    public void setData(List<Object> dataArray) {
        this.dataArray = dataArray;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public Object[] getSections() {
        List<String> sections = new ArrayList<>(27);
        sectionPositions = new ArrayList<>(27);
        for (int i = 0, size = getItemCount(); i < size; i++) {
            String section;
            switch (getItemViewType(i)) {
                case AlphabetFragment.CHAPTER:
                    section = getChapterName(i);
                    break;

                case AlphabetFragment.DIVIDER:
                    section = getDividerName(i);
                    break;

                case AlphabetFragment.TOPIC:
                    section = getTopicName(i);
                    break;

                default:
                    section = "";
            }
            // Keeps the first character upper-cased; anything outside ASCII A-Z becomes "#". Only
            // the first row of each label is recorded.
            section = section.substring(0, 1).toUpperCase();
            if (!AlphabetFragment.isAlphabetic(section.charAt(0))) {
                section = "#";
            }

            if (!sections.contains(section)) {
                sections.add(section);
                sectionPositions.add(i);
            }
        }

        // not enough room for every letter: drop some of them from the index bar
        if (height < sections.size() * 50) {
            int num = (height / 50);
            int skip = (sections.size() - num - 1);

            float after = sections.size() / (float) skip;

            String[] ret = new String[num + 3];
            ArrayList<Integer> sectionPositionsTrimmed = new ArrayList<>(num + 1);
            Arrays.fill(ret, "");
            int index = 0;

            for (int i = 0; i < sections.size(); i++) {
                if (i == 0 || (!isIncidentIndex(after, i) || i == sections.size() - 1)) {
                    ret[index] = sections.get(i);
                    // The position is found by looking up the label's divider String in dataArray,
                    // not by reusing sectionPositions.
                    sectionPositionsTrimmed.add(dataArray.indexOf(sections.get(i)));
                    index++;
                }
            }
            // Pads the positions to ret.length by repeating the last one, so an empty trailing
            // label still scrolls to a valid row.
            while (sectionPositionsTrimmed.size() < ret.length) {
                sectionPositionsTrimmed.add(sectionPositionsTrimmed.get(sectionPositionsTrimmed.size() - 1));
            }
            sectionPositions = sectionPositionsTrimmed;
            return ret;
        }

        return sections.toArray(new String[0]);
    }


    /**
     * True when y equals ceil(count * x) for some count ≥ 0, meaning y lies on the evenly spaced
     * grid of labels to drop.
     */
    private boolean isIncidentIndex(float x, int y) {
        int count = 0;
        while (count * x <= y) {
            if (Math.ceil(count * x) == y) {
                return true;
            }
            count++;
        }
        return false;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Valid only after getSections has filled sectionPositions.
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout for every view type; dividers differ only in the styling set in
        // onBindViewHolder.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.alphabet_topic_item, parent, false);
        TopicViewHolder holder = new TopicViewHolder(v);
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder viewHolder, int index) {
        switch (getItemViewType(index)) {
            case AlphabetFragment.CHAPTER: {
                TopicOrChapter obj = getChapter(index);
                viewHolder.setText(getChapterName(index));
                // Typeface and background are set explicitly because holders are reused across
                // view types.
                viewHolder.item.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                viewHolder.bind(obj);
                break;
            }

            case AlphabetFragment.DIVIDER: {
                viewHolder.setText(getDividerName(index));
                viewHolder.item.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                viewHolder.item.setBackgroundColor(viewHolder.item.getContext().getResources().getColor(R.color.colorAlphabetSearchItemIndexBackground));
                break;
            }

            case AlphabetFragment.TOPIC: {
                TopicOrChapter obj = getChapter(index);
                viewHolder.setText(getTopicName(index));
                viewHolder.item.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                viewHolder.bind(obj);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return dataArray.size();
    }

    @Override
    public int getItemViewType(int index) {
        Object object = dataArray.get(index);
        if (object instanceof TopicOrChapter) {
            // Any type other than "Topics" is shown as a chapter.
            return ((TopicOrChapter) object).type.equals("Topics") ? AlphabetFragment.TOPIC : AlphabetFragment.CHAPTER;
        } else {
            return AlphabetFragment.DIVIDER;
        }
    }

    private TopicOrChapter getChapter(int index) {
        return (TopicOrChapter) dataArray.get(index);
    }

    private String getTopicName(int index) {
        TopicOrChapter object = (TopicOrChapter) dataArray.get(index);
        return object.getName();
    }

    private String getChapterName(int index) {
        TopicOrChapter object = (TopicOrChapter) dataArray.get(index);
        return object.getName();
    }

    private String getDividerName(int index) {
        return (String) dataArray.get(index);
    }

    public interface OnItemClickListener {
        void onItemClicked(TopicOrChapter topicOrChapter);
    }

    static class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView item;
        RecyclerViewAdapter adapter;

        BaseViewHolder(@NonNull View itemView, @NonNull TextView item) {
            super(itemView);
            this.item = item;
        }

        /**
         * Non-TopicOrChapter objects clear the listener. Divider rows never call bind, so a
         * recycled holder keeps its last listener.
         */
        void bind(Object object) {
            if (object instanceof TopicOrChapter) {
                final TopicOrChapter obj = (TopicOrChapter) object;
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after binding still takes
                        // effect.
                        if (adapter.onItemClickListener != null) {
                            adapter.onItemClickListener.onItemClicked(obj);
                        }
                    }
                });
            } else {
                itemView.setOnClickListener(null);
            }
        }

        void setText(String text) {
            item.setText(text);
        }
    }

    static class TopicViewHolder extends BaseViewHolder {

        TopicViewHolder(@NonNull View itemView) {
            super(itemView, (TextView) itemView.findViewById(R.id.topic_title));
        }
    }
}
