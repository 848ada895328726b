/*
 * Groups are the header strings by position, and each group's videos come from the map under that
 * same position, so every group index needs an entry there. getChildView builds each video row and
 * reads videoAdapterIsLongPress and selectedIds, both public and shared with the fragment. A long
 * press turns on selection mode and tells the listener once; showView turns it off. Taps always go
 * to the listener with the row's group and child positions.
 */
package com.mivonia.veterinary.ui.video.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.VideoResponse;
import com.mivonia.veterinary.ui.video.VideoFragment;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The video list: one group a header, its videos below. Each video row shows its name, whether it
 * is downloaded (with the thumbnail saved at download) and, while videos are being selected for
 * download, whether it is selected. Taps and long presses go to the fragment's listener.
 */
public class CustomExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Selected rows: group position to the selected child positions, as strings.
     */
    public HashMap<Integer, List<String>> selectedIds = new HashMap<>();
    /**
     * Set by a long press on a video; selection colours show while it is set.
     */
    public boolean videoAdapterIsLongPress;

    private final Activity mActivity;
    private final List<String> mParentList;
    private final HashMap<Integer, List<VideoResponse>> mChildList;
    private final VideoFragment.ItemClickListener mListener;

    public CustomExpandableListAdapter(Activity context, List<String> parentList, HashMap<Integer, List<VideoResponse>> childList,
                                       VideoFragment fragment, boolean bySection, RelativeLayout blockLayout,
                                       VideoFragment.ItemClickListener listener) {
        mActivity = context;
        mParentList = parentList;
        mChildList = childList;
        mListener = listener;
    }

    /**
     * Leaves selection: the rows show their normal look again.
     */
    public void showView() {
        // selectedIds is not cleared here; only the highlight stops because the flag is false.
        videoAdapterIsLongPress = false;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return mParentList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // getChildrenCount and getChild call the group's list directly, so a group position
        // missing from the map fails here.
        return mChildList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mParentList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mChildList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups; hasStableIds returning false means the list does not
        // rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.video_group_row, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tvVideoGroup)).setText(mParentList.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mActivity).inflate(R.layout.video_item_row, parent, false);
        }
        VideoResponse video = mChildList.get(groupPosition).get(childPosition);
        ((TextView) convertView.findViewById(R.id.tvVideoName)).setText(video.getName());
        TextView status = convertView.findViewById(R.id.tvVideoStatus);
        // Any video not marked online is labelled downloaded, with the matching colour.
        status.setText(video.isOnline() ? R.string.video_online : R.string.video_downloaded);
        status.setTextColor(mActivity.getResources().getColor(video.isOnline() ? R.color.videoOnlineMark : R.color.videoDownloadedMark));
        ImageView thumbnail = convertView.findViewById(R.id.ivVideoThumb);
        // Thumbnails live in files-directory/imagethumbnails, named after the video with every
        // character that is neither a word character nor whitespace dropped: "Dog's X-ray" becomes
        // "Dogs Xray.jpg".
        File thumbnailFile = new File(new File(ProfessionalApplication.getFilesDirectory(), "imagethumbnails"),
                video.getName().replaceAll("[^\\w\\s]", "") + ".jpg");
        // Shown only for a downloaded video whose file exists; otherwise it is hidden so a reused
        // row does not show another video's picture.
        if (!video.isOnline() && thumbnailFile.exists()) {
            thumbnail.setImageBitmap(BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath()));
            thumbnail.setVisibility(View.VISIBLE);
        } else {
            thumbnail.setVisibility(View.GONE);
        }
        // A row is highlighted only in selection mode and when its position is listed as a string
        // under its group: group 2, child 5 needs "5" in selectedIds.get(2).
        boolean selected = videoAdapterIsLongPress && selectedIds.containsKey(groupPosition)
                && selectedIds.get(groupPosition).contains(String.valueOf(childPosition));
        // The background is set both ways on every bind so reused rows drop an old highlight.
        convertView.setBackgroundColor(mActivity.getResources().getColor(selected
                ? R.color.colorVideoItemSelectBackground : R.color.colorVideoItemUnSelectBackground));
        // Listeners are set again on each bind, so a reused view reports its current positions.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onChildClick(v, groupPosition, childPosition);
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the first long press starts selection and notifies the listener; returning
                // true consumes every long press, so no click follows it.
                if (!videoAdapterIsLongPress) {
                    videoAdapterIsLongPress = true;
                    mListener.onChildLongClick();
                }
                return true;
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
