/*
 * Supplies an ExpandableListView with group headers from a list of titles and child rows from a
 * map keyed by group position, both rendered from HTML text. The isSection flag picks one of two
 * header styles. Section headers collapse and show expand or collapse icons, colors and
 * accessibility state. Plain headers force each group open whenever it is drawn. Accessibility
 * focus goes to the first child row of each group when it is bound, and once per adapter to the
 * first header.
 */
package com.mivonia.veterinary.ui.calculator.adapter;

import android.annotation.SuppressLint;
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
import com.mivonia.veterinary.model.CalculatorsModel;
import com.mivonia.veterinary.utils.AccessibilityUtils;

import java.util.HashMap;
import java.util.List;

public class CalculatorsAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> headers;
    /**
     * Holds the full uiMode from the constructor, then only the night-mode bits once a header has
     * been bound; it is only read in getGroupView, right after being reassigned.
     */
    private int lastUiMode;
    /**
     * Child rows per group, keyed by group position; a position with no entry counts as zero
     * children in getChildrenCount.
     */
    private HashMap<Integer, List<CalculatorsModel>> childData;
    private boolean isSection = false;
    /**
     * Cleared the first time the header at position 0 is bound, so that accessibility call runs
     * once per adapter instance.
     */
    private boolean isFirstTimeAccessibility = true;

    public CalculatorsAdapter(Context context, List<String> listTitle,
                              HashMap<Integer, List<CalculatorsModel>> listItem, boolean isSection) {
        this.context = context;
        this.headers = listTitle;
        this.childData = listItem;
        this.isSection = isSection;
        lastUiMode = this.context.getResources().getConfiguration().uiMode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Looks up the group's list by its boxed position, then the row by index within that list.
        return this.childData
                .get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final CalculatorsModel item = (CalculatorsModel) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_item,
                        null);
                // The tag is only set when a row is first inflated, so a recycled row keeps the
                // model of the item it was created for.
                convertView.setTag(item);
            }
        }
        if (convertView != null) {
            TextView txtListChild = convertView
                    .findViewById(R.id.lblListItem);
            // Titles may contain HTML markup, which fromHtml turns into styled text.
            txtListChild.setText(Html.fromHtml(item.getTitle()));
        }
        // Runs every time the first row of any group is bound, not only once.
        if (childPosition == 0) {
            AccessibilityUtils.performAccessibility(convertView);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<CalculatorsModel> temp = this.childData.get(groupPosition);
        return (temp != null ? temp.size() : 0);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.headers.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.headers.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_group, null);
                convertView.setTag(headerTitle);
            }
        }
        if (convertView != null) {
            TextView lblListHeader = convertView
                    .findViewById(R.id.lblListHeader);
            lblListHeader.setText(Html.fromHtml(headerTitle));

            int chidrens = getChildrenCount(groupPosition);
            // Masking keeps only the night bits, so the comparison below holds only in dark mode.
            lastUiMode = context.getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            if (Configuration.UI_MODE_NIGHT_YES == (lastUiMode)) {
                // In dark mode only plain headers get the bar-colored background; section headers
                // keep the layout's background.
                if (!isSection) {
                    lblListHeader.setBackgroundColor(context.getResources().getColor(R.color.bottomBarColor));
                }
            }

            if (isSection) {
                // An expanded group with no children is drawn as collapsed, e.g. a section whose
                // child list is empty keeps the collapse icon and unselected color.
                if (isExpanded && chidrens > 0) {
                    lblListHeader.setTextColor(context.getResources().getColor(R.color.colorHighlightSelectText));
                    lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand, 0, 0,
                            0);
                    AccessibilityUtils.setAccessibilityExpandOrCollapse(lblListHeader, headerTitle, true);

                } else {
                    lblListHeader.setTextColor(context.getResources().getColor(R.color.colorHighlightUnSelectText));
                    lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse, 0, 0,
                            0);
                    AccessibilityUtils.setAccessibilityExpandOrCollapse(lblListHeader, headerTitle, false);
                }
            } else {
                // Plain mode expects the parent to be an ExpandableListView and expands each group
                // as it is drawn, so these groups do not stay collapsed and show no icon.
                ExpandableListView expandableListView = (ExpandableListView) parent;
                expandableListView.expandGroup(groupPosition);
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        0);

            }
        }

        // Uses the flag rather than position alone so focus is not pulled back to the first header
        // on every scroll or rebind.
        if (isFirstTimeAccessibility && groupPosition == 0) {
            isFirstTimeAccessibility = false;
            AccessibilityUtils.performAccessibility(convertView);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
