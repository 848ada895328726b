/*
 * Adapts a list of header strings and a map of child lists keyed by position to an
 * ExpandableListView; subclasses supply only a child's display text. Group and child rows are
 * inflated once, reused through convertView, and their text is rendered from HTML. A header's look
 * depends on isSection and on night mode. The first time group 0 is drawn, it is handed to the
 * accessibility helper, once for each adapter instance.
 */
package com.mivonia.veterinary.ui.resources.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.utils.AccessibilityUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The grouped resource lists: groups are the header strings, and the children of group i are
 * children.get(i), each shown by its title. With isSection the headers show their expanded or
 * collapsed state; without it every group is kept open.
 */
abstract class GroupedItemsAdapter<T> extends BaseExpandableListAdapter {

    private final Context context;
    private final List<String> headers;
    /**
     * Keys are group positions from 0 to headers.size() - 1. A missing key means the group has no
     * children.
     */
    private final HashMap<Integer, List<T>> children;
    private final boolean isSection;
    /**
     * Cleared the first time group 0 is drawn and never set again.
     */
    private boolean isFirstTimeAccessibility = true;

    GroupedItemsAdapter(Context context, List<String> headers, HashMap<Integer, List<T>> children, boolean isSection) {
        this.context = context;
        this.headers = headers;
        this.children = children;
        this.isSection = isSection;
    }

    /** The text a child row shows (it may hold HTML markup). */
    abstract String getTitle(T item);

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<T> items = children.get(groupPosition);
        // A missing key counts as zero children instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public T getChild(int groupPosition, int childPosition) {
        // Has no null guard, unlike getChildrenCount. The list calls it only for positions that
        // getChildrenCount reported.
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are unique only within a group, which fits hasStableIds returning false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_group, parent, false);
        }
        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText(Html.fromHtml(headerTitle));
        // Masks uiMode to its night bits before comparing, so other mode flags don't matter.
        boolean night = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        // Only headers without isSection get the night background; section headers keep their
        // layout colour.
        if (night && !isSection) {
            lblListHeader.setBackgroundColor(context.getResources().getColor(R.color.bottomBarColor));
        }
        if (isSection) {
            // A group with no children shows the collapsed state even when expanded.
            boolean open = isExpanded && getChildrenCount(groupPosition) > 0;
            // Text colour, the leading icon and the accessibility state all follow the same open
            // value.
            lblListHeader.setTextColor(context.getResources().getColor(open ? R.color.colorHighlightSelectText
                    : R.color.colorHighlightUnSelectText));
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(open ? R.drawable.expand : R.drawable.collapse, 0, 0, 0);
            AccessibilityUtils.setAccessibilityExpandOrCollapse(lblListHeader, headerTitle, open);
        } else {
            ((ExpandableListView) parent).expandGroup(groupPosition);
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        if (isFirstTimeAccessibility && groupPosition == 0) {
            isFirstTimeAccessibility = false;
            AccessibilityUtils.performAccessibility(convertView);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        TextView txtListChild = convertView.findViewById(R.id.lblListItem);
        txtListChild.setText(Html.fromHtml(getTitle(getChild(groupPosition, childPosition))));
        // Unlike the one-time group check, this runs every time the first child of any group is
        // bound.
        if (childPosition == 0) {
            AccessibilityUtils.performAccessibility(convertView);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child can be tapped.
        return true;
    }
}
