/*
 * Builds the resources hub from a fixed array of string resource ids and routes each tapped row by
 * that id. The row position indexes CATEGORIES, so the labels, the click lookup and the switch in
 * open all depend on the array's order. Each route stores a marker under "ResourceClicked" before
 * adding the next fragment. openList pushes a list fragment; openPage pushes a CommonWebView for a
 * local HTML file in the content folder.
 */
package com.mivonia.veterinary.ui.resources;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.common.CommonWebView;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The resources hub: one row a kind of resource. A row opens that kind's list on top of the hub
 * (the local pages open in CommonWebView) and stores "ResourceClicked", by which the detail
 * screens opened from that list name the list again when they close.
 */
public class ResourceFragment extends BaseFragment {

    /**
     * The order here is the row order. An entry added here without a case in open falls to the
     * default branch and opens ctable.html.
     */
    private static final int[] CATEGORIES = {R.string.images, R.string.figures, R.string.tables, R.string.audio,
            R.string.Res3DModel, R.string.quizzes, R.string.casestudies, R.string.labtest, R.string.labvalues,
            R.string.abbreviations, R.string.glossary, R.string.refernce_guide, R.string.conversion};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resources, container, false);
        // The toolbar title is set when the view is built, not in onResume.
        TextView title = getActivity().findViewById(R.id.toolbartext);
        title.setText(R.string.resources);
        AccessibilityUtils.setAccessibilityForTextView(title);

        List<String> labels = new ArrayList<>();
        for (int category : CATEGORIES) {
            labels.add(getString(category));
        }
        ListView list = view.findViewById(R.id.mResListView);
        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.resource_list_row, R.id.tvRowTitle, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                // Maps a row back to its string id, e.g. row 4 gives R.string.Res3DModel.
                open(CATEGORIES[position]);
            }
        });
        return view;
    }

    private void open(int category) {
        switch (category) {
            case R.string.images:
                openList(new ResourceImageFragment(), "ResImage", "imageResFragment");
                break;
            case R.string.figures:
                openList(new ResourceFigureFragment(), "ResFigures", "figureResFragment");
                break;
            case R.string.tables:
                openList(new ResourceTablesFragment(), "ResTables", "tableResFragment");
                break;
            case R.string.audio:
                openList(new ResourceAudioFragment(), "ResAudio", "resourceFragment");
                break;
            case R.string.Res3DModel:
                openList(new Resource3DModelFragment(), "Res3DModel", "resourceFragment");
                break;
            case R.string.quizzes:
                openList(new ResourceQuizFragment(), "ResQuiz", "resourceQuizFragment");
                break;
            case R.string.casestudies:
                // Case studies store "Resource", the same marker that every openPage call stores.
                openList(new ResourceCaseStudiesFragment(), "Resource", "resourceCaseStudiesFragment");
                break;
            case R.string.labtest:
                openList(new ResourceLabTestFragment(), "ResLabTest", "resourceFragment");
                break;
            case R.string.labvalues:
                openList(new LabValuesFragment(), "ResLabValue", "labValuesFragment");
                break;
            case R.string.abbreviations:
                openPage("abbreviations.html", category, false, "AbbrevationsFragment");
                break;
            case R.string.glossary:
                openPage("glossary.html", category, false, "GlosseryFragment");
                break;
            case R.string.refernce_guide:
                openPage("referenceguides.html", category, false, "ReferenceGuideFragment");
                break;
            // R.string.conversion is the only entry left for the default branch. It opens
            // ctable.html with the share icon on and no tag.
            default:
                openPage("ctable.html", category, true, null);
                break;
        }
    }

    private void openList(Fragment list, String resourceClicked, String backStackName) {
        // Stored before the fragment is added, so the pushed list and the details opened from it
        // can read it.
        StorageUtil.getInstance(getActivity().getApplicationContext()).setString("ResourceClicked", resourceClicked);
        addFragment(list, null, backStackName);
    }

    /** A local page of the content folder, with the same arguments as the home screen's slots give. */
    private void openPage(String fileName, int title, boolean shareIcon, String tag) {
        // Every local page records the same marker, "Resource".
        StorageUtil.getInstance(getActivity().getApplicationContext()).setString("ResourceClicked", "Resource");
        File folder = new File(ProfessionalApplication.getFilesDirectory(), DownloadActivity.CONTENT_FOLDER);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isshareIconEnable", shareIcon);
        // The localised category title, e.g. the glossary label for glossary.html.
        bundle.putString("parent", getString(title));
        // The absolute path of the file inside the content folder, e.g.
        // <filesDir>/<CONTENT_FOLDER>/glossary.html.
        bundle.putString("commonUrl", new File(folder, fileName).getAbsolutePath());
        CommonWebView page = new CommonWebView();
        page.setArguments(bundle);
        // All pages share the back stack name "resourceFragment"; the tag may be null, as for the
        // conversion page.
        addFragment(page, tag, "resourceFragment");
    }
}
