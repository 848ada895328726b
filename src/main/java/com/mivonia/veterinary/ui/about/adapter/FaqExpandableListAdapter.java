/*
 * Feeds FAQ text to an ExpandableListView: each group row's text comes from headers, and its
 * children are looked up in childData by that same header string, so a question's header and its
 * map key must match exactly. getGroupView picks one of two row layouts by checking the position
 * against sectionHeaderPositions, and it tags each row with its layout so a recycled row is reused
 * only for its own kind. Answer rows are built from HTML with a custom tag handler, and their link
 * taps go back to the owning fragment.
 */
package com.mivonia.veterinary.ui.about.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.about.FAQFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.MyTagHandler;
import com.mivonia.veterinary.utils.TextViewLinkHandler;

import java.util.HashMap;
import java.util.List;

/**
 * The FAQ as one flat list of groups. The groups at sectionHeaderPositions are section titles with
 * no children; every other group is a question whose one child is its HTML answer. A link tapped
 * in an answer goes to the fragment's callAlertDialog.
 */
public class FaqExpandableListAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private FAQFragment fragment;
    private List<String> headers;
    private HashMap<String, List<String>> childData;
    /**
     * Group indexes drawn as section titles. An empty array makes every group a question row;
     * duplicate entries change nothing.
     */
    private int[] sectionHeaderPositions;

    public FaqExpandableListAdapter(Activity activity, FAQFragment fragment, List<String> headers,
                                    HashMap<String, List<String>> childData, int[] sectionHeaderPositions) {
        this.activity = activity;
        this.fragment = fragment;
        this.headers = headers;
        this.childData = childData;
        this.sectionHeaderPositions = sectionHeaderPositions;
    }

    /**
     * A linear scan, done on every group bind, so each call costs one pass over
     * sectionHeaderPositions.
     */
    private boolean isSectionHeader(int groupPosition) {
        for (int position : sectionHeaderPositions) {
            if (position == groupPosition) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getGroupCount() {
        return headers.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Section titles have no entry in childData.
        List<String> children = childData.get(headers.get(groupPosition));
        // A null list means the header has no key in childData, so the group reports zero children
        // and cannot expand.
        return children != null ? children.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return headers.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The list only asks for children below getChildrenCount, which is 0 for headers with no
        // childData entry, so this lookup finds a list.
        return childData.get(headers.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, not tied to content, so they are declared unstable.
        return false;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        // Section titles and questions use different rows, so a row is reused only for its kind.
        int layout = isSectionHeader(groupPosition) ? R.layout.faq_list_section : R.layout.faq_list_group;
        // The tag is the boxed layout id. For example, a recycled question row whose tag is
        // faq_list_group, handed over for a section position, fails this check, so a section row
        // is inflated in its place.
        if (convertView == null || !Integer.valueOf(layout).equals(convertView.getTag())) {
            // A null parent means the root's layout params are ignored, which is why the
            // InflateParams lint warning is suppressed.
            convertView = LayoutInflater.from(activity).inflate(layout, null);
            convertView.setTag(layout);
        }
        TextView lblListHeader = convertView.findViewById(R.id.lblListHeader);
        lblListHeader.setText(headerTitle);
        if (layout == R.layout.faq_list_group) {
            // Only question rows get the right-hand indicator, and it is chosen from the current
            // expanded state on each bind.
            lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpanded ? R.drawable.expand : R.drawable.collapse, 0);
            // Only question rows announce their expanded or collapsed state; section titles are
            // not expandable.
            AccessibilityUtils.setAccessibilityExpandOrCollapse(lblListHeader, headerTitle, isExpanded);
        }
        return convertView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.faq_list_item, null);
        }
        TextView lblListItem = convertView.findViewById(R.id.lblListItem);
        // The answer HTML is parsed again on every bind. With a null image getter, img tags get no
        // picture loaded.
        lblListItem.setText(Html.fromHtml((String) getChild(groupPosition, childPosition), null, new MyTagHandler()));
        // A new handler is set on each bind, so a recycled row's link taps always report the
        // current answer's url to the fragment.
        lblListItem.setMovementMethod(new TextViewLinkHandler() {
            @Override
            public void onLinkClick(String url) {
                fragment.callAlertDialog(url);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Answer rows are selectable, so taps on them reach the list's child click handling.
        return true;
    }
}
