/*
 * Feeds an expandable list where each group is a chapter subtopic header and its children are the
 * subtopics stored under that group's position in a map. Group and child views are inflated on
 * demand from the stored context, and both render titles as HTML. Every group view it binds also
 * tells the parent list to expand that group, so groups appear opened as soon as they are drawn.
 * Ids are plain positions and are reported as unstable.
 */
package com.mivonia.veterinary.ui.medicaltopics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.ChapterSubTopics;

import java.util.HashMap;
import java.util.List;

public class BmNavigationTopicsAdapter extends BaseExpandableListAdapter {

    private Context mBmNaviTopicAdapterContext;

    /**
     * The order of this list defines the group positions that serve as keys into the child map.
     */
    private List<ChapterSubTopics> mBmNaviTopicAdapterListDataHeader; // header titles
    // child data keyed by group position
    private HashMap<Integer, List<ChapterSubTopics>> _mBmNaviTopicAdapterListDataChild;

    public BmNavigationTopicsAdapter(Context mBmNaviTopicAdapterContext, List<ChapterSubTopics>
            mBmNaviTopicAdapterListDataHeader,
                                     HashMap<Integer, List<ChapterSubTopics>>
                                             _mBmNaviTopicAdapterListDataChild) {
        this.mBmNaviTopicAdapterContext = mBmNaviTopicAdapterContext;
        this.mBmNaviTopicAdapterListDataHeader = mBmNaviTopicAdapterListDataHeader;
        this._mBmNaviTopicAdapterListDataChild = _mBmNaviTopicAdapterListDataChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Looks up the group's list by its position key, then the child by index within that list.
        return _mBmNaviTopicAdapterListDataChild.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions within the group, so they change whenever the data is reordered;
        // hasStableIds returning false matches this.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        final ChapterSubTopics child = (ChapterSubTopics) getChild(groupPosition, childPosition);
        // A recycled view is reused as is; only a missing view is inflated, with no parent, so
        // layout params on the item's root element in XML are not applied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mBmNaviTopicAdapterContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.content_topic_item, null);
            }
        }
        if (convertView != null) {
            // The tag is replaced with the subtopic the view currently shows, so code holding the
            // view can get the item back from it.
            convertView.setTag(child);
            TextView txtListChild = convertView.findViewById(R.id.lblListItem);
            txtListChild.setText(Html.fromHtml(child.getTitle()));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ChapterSubTopics> chapterSubTopics = _mBmNaviTopicAdapterListDataChild.get(groupPosition);
        // Groups without an entry in the map count as having no children; for example, a header at
        // position 3 with no key 3 shows as empty.
        return chapterSubTopics != null ? chapterSubTopics.size() : 0;

    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the header's title string rather than the header object; getGroupView casts it
        // back to String.
        return mBmNaviTopicAdapterListDataHeader.get(groupPosition).getTitle();
    }

    @Override
    public int getGroupCount() {
        return mBmNaviTopicAdapterListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mBmNaviTopicAdapterContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.content_topic_group, null);
            }
        }
        ((ExpandableListView) parent).expandGroup(groupPosition);
        if (convertView != null) {
            TextView lblListHeader = convertView
                    .findViewById(R.id.lblListHeader);
            lblListHeader.setText(Html.fromHtml(headerTitle));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child accepts selection, which the list needs before it delivers child clicks.
        return true;
    }
}
