/*
 * Feeds an expandable chapter list: groups are chapters and the children are chapter topics stored
 * under each group's position in a map. Group views show an expand or collapse icon, a selected
 * state and a spoken description that follow the expanded state, and child views tell
 * accessibility services how many items the group holds. When the first child of a group is bound,
 * accessibility focus is moved to it, while other children clear their focus. Group 0 gets an
 * AccessibilityUtils call only the first time it is bound per adapter instance, tracked by a flag.
 */
package com.mivonia.veterinary.ui.medicaltopics.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.ChapterTopics;
import com.mivonia.veterinary.model.Chapters;
import com.mivonia.veterinary.utils.AccessibilityUtils;

import java.util.HashMap;
import java.util.List;

public class ExpandableChapterListAdapter extends BaseExpandableListAdapter {

    private Context mExpChapterListAdaptercontext;

    private List<Chapters> mExpChapterListAdapterListDataHeader; // header titles
    // child data keyed by group position
    private HashMap<Integer, List<ChapterTopics>> mExpChapterListAdapterListDataChild;

    /**
     * Cleared once group 0 is first drawn; later binds of group 0, such as after scrolling, skip
     * the AccessibilityUtils call.
     */
    private boolean isFirstTimeAccessibility = true;

    public ExpandableChapterListAdapter(Context mExpChapterListAdaptercontext, List<Chapters>
            mExpChapterListAdapterListDataHeader,
                                        HashMap<Integer, List<ChapterTopics>>
                                                mExpChapterListAdapterListDataChild) {
        this.mExpChapterListAdaptercontext = mExpChapterListAdaptercontext;
        this.mExpChapterListAdapterListDataHeader = mExpChapterListAdapterListDataHeader;
        this.mExpChapterListAdapterListDataChild = mExpChapterListAdapterListDataChild;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The group position is the map key, so each children list must be stored under the same
        // index as its chapter in the header list.
        return mExpChapterListAdapterListDataChild.get(groupPosition).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChapterTopics child = (ChapterTopics) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mExpChapterListAdaptercontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                // Inflated without a parent, so the root's XML layout params are not applied;
                // recycled views skip this step.
                convertView = infalInflater.inflate(R.layout.list_item, null);
            }
        }
        if (convertView != null) {
            convertView.setTag(child);
            final TextView txtListChild = convertView.findViewById(R.id.lblListItem);
            txtListChild.setText(child.getTitle());
            // For example, a topic titled "Fractures" in a group with 4 topics is read out as
            // "Fractures in Nested list with 4 items".
            txtListChild.setContentDescription(child.getTitle() + " in Nested list with " + getChildrenCount(groupPosition) + " items");
            if (childPosition == 0) {
                // Focus is requested in a posted runnable so it runs after the row has been
                // attached and laid out; the runnable removes itself from the view's queue before
                // acting.
                txtListChild.post(new Runnable() {
                    @Override
                    public void run() {
                        txtListChild.removeCallbacks(this);
                        txtListChild.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                    }
                });
            } else {
                // Other rows drop any accessibility focus left over from an earlier binding of the
                // recycled view.
                txtListChild.performAccessibilityAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
            }
        }
        if (childPosition == 0) {
            // Runs for the first child of every group each time it is bound, outside the null
            // check on the view.
            AccessibilityUtils.performAccessibility(convertView);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<ChapterTopics> chapterTopics = mExpChapterListAdapterListDataChild.get(groupPosition);
        // A group missing from the map counts as empty, which getGroupView uses to choose the
        // collapsed look.
        return chapterTopics != null ? chapterTopics.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Returns the whole chapter object, which getGroupView casts and stores in the view tag.
        return mExpChapterListAdapterListDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mExpChapterListAdapterListDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Chapters groupData = (Chapters) getGroup(groupPosition);
        String headerTitle = groupData.getTitle();

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this.mExpChapterListAdaptercontext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (infalInflater != null) {
                convertView = infalInflater.inflate(R.layout.list_group, null);
            }
        }
        int childrenCount = getChildrenCount(groupPosition);

        if (convertView != null) {
            convertView.setTag(groupData);
            TextView lblListHeader = convertView
                    .findViewById(R.id.lblListHeader);
            lblListHeader.setText(headerTitle);
            // An expanded group with no topics still shows the collapsed icon and description; for
            // example "Anatomy" expanded with 3 topics reads "Anatomy Expand", but with 0 topics
            // it reads "Anatomy Collapse".
            if (isExpanded && childrenCount > 0) {
                //expanded
                lblListHeader.setSelected(true);
                //->change the icon
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand, 0, 0, 0);
                lblListHeader.setContentDescription(headerTitle + " Expand");

            } else {
                //not expand
                lblListHeader.setSelected(false);
                //->change the icon
                lblListHeader.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collapse, 0, 0, 0);
                lblListHeader.setContentDescription(headerTitle + " Collapse");

            }
        }


        // The flag is checked so the call happens once per adapter, even though group 0 is bound
        // again whenever it scrolls back into view.
        if (isFirstTimeAccessibility && groupPosition == 0) {
            isFirstTimeAccessibility = false;
            AccessibilityUtils.performAccessibility(convertView);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are only positions, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


}
