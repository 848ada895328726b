/*
 * A single Robolectric test of the grouped video list. Before the Videos tile is opened, an empty
 * file is placed under the name of a downloaded video. rows turns each group into one line, made
 * of the group's header and each child's name with its status mark, all read from views the
 * adapter builds. The test checks the list twice: sorted by section, a video with two sections
 * appears under each; after the sort spinner moves to position 1, the video appears once under its
 * full tag.
 */
package com.mivonia.veterinary.ui.video;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivonia.veterinary.AppFlow;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.video.adapter.CustomExpandableListAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The video list from the Videos tile. */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    @Rule
    public final TestRule server = AppFlow.server();

    /** Each group as "header: video [mark], ..." as the rows show them. */
    private static List<String> rows(ExpandableListView list) {
        // The cast fails unless the list uses CustomExpandableListAdapter; its views are built
        // directly, so rows are read without layout or scrolling.
        CustomExpandableListAdapter adapter = (CustomExpandableListAdapter) list.getExpandableListAdapter();
        List<String> rows = new ArrayList<>();
        for (int group = 0; group < adapter.getGroupCount(); group++) {
            // E.g. "Digestive System: Passing an Orogastric Tube [Downloaded]"; each child adds
            // its own " name [mark]".
            StringBuilder row = new StringBuilder(((TextView) adapter.getGroupView(group, true, null, list)
                    .findViewById(R.id.tvVideoGroup)).getText() + ":");
            for (int child = 0; child < adapter.getChildrenCount(group); child++) {
                View view = adapter.getChildView(group, child, false, null, list);
                row.append(" ").append(((TextView) view.findViewById(R.id.tvVideoName)).getText())
                        .append(" [").append(((TextView) view.findViewById(R.id.tvVideoStatus)).getText()).append("]");
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void listsVideosBySectionAndByNameMarkingDownloadedOnes() throws Exception {
        HomeActivity home = AppFlow.reachHome();
        // Only the file's name in VIDEO_FOLDER matters: an empty file is enough for the row to
        // read Downloaded.
        File downloaded = new File(new File(AppFlow.app().getFilesDir(), VideoFragment.VIDEO_FOLDER), "Passing an Orogastric Tube.mp4");
        downloaded.getParentFile().mkdirs();
        downloaded.createNewFile();

        // The file must exist before this tap, since the marks are set when the list is built.
        AppFlow.tap(home.findViewById(R.id.mTvCmVideos));
        AppFlow.settle();

        ExpandableListView list = home.findViewById(R.id.mIVlListView);
        // A video tagged "Digestive System|Emergency Medicine" stands under both of its sections.
        assertEquals(List.of("Cardiovascular System: Auscultation of the Canine Heart [Online]",
                "Digestive System: Passing an Orogastric Tube [Downloaded]",
                "Emergency Medicine: Passing an Orogastric Tube [Downloaded]"), rows(list));

        // The spinner with id tvTitle picks the grouping; position 1 groups by the whole section
        // tag.
        Spinner sort = home.findViewById(R.id.tvTitle);
        sort.setSelection(1);
        AppFlow.settle();
        assertEquals(List.of("Cardiovascular System: Auscultation of the Canine Heart [Online]",
                "Digestive System|Emergency Medicine: Passing an Orogastric Tube [Downloaded]"), rows(list));
    }
}
