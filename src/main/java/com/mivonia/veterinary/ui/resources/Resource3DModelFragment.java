/*
 * Lists the 3D models read from a JSON file in the downloaded content folder and opens the chosen
 * one in a detail fragment. onCreateView parses the file with Gson into the models field, then
 * builds the row titles from it in the same order. The click handler therefore indexes models by
 * row position. onAttach saves the toolbar text, onResume sets the 3D model title and onDetach
 * restores the saved text, refreshing the toolbar's accessibility each time.
 */
package com.mivonia.veterinary.ui.resources;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.ThreeDModel;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The 3D models of Json/threedmodels.json, one row each by title. A row opens the model's viewer
 * page in Resource3DModelDetail.
 */
public class Resource3DModelFragment extends BaseFragment {

    /**
     * Starts empty, so a missing or unreadable file gives an empty list rather than null.
     */
    private List<ThreeDModel> models = new ArrayList<>();
    private TextView toolbarTitle;
    private String parentTitle = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        toolbarTitle = activity.findViewById(R.id.toolbartext);
        // The activity must have a toolbartext view, since there is no null check; its current
        // text is what onDetach restores.
        parentTitle = toolbarTitle.getText().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.resource_3dmodel_list, container, false);
        // Any failure in reading or parsing is only logged, and models keeps its previous value.
        try {
            File json = new File(new File(ProfessionalApplication.getFilesDirectory(), DownloadActivity.CONTENT_FOLDER),
                    "Json/threedmodels.json");
            List<ThreeDModel> read = new Gson().fromJson(HomeActivity.readFile(json.getAbsolutePath()),
                    new TypeToken<List<ThreeDModel>>() {
                    }.getType());
            // Gson returns null for empty input, so this check keeps the empty default in that
            // case.
            if (read != null) {
                models = read;
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        List<String> titles = new ArrayList<>();
        // The titles follow the order of models, so row n shows models.get(n).
        for (ThreeDModel model : models) {
            titles.add(model.getTitle());
        }
        ListView list = view.findViewById(R.id.mI3dListView);
        list.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.resource_list_row, R.id.tvRowTitle, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View row, int position, long id) {
                StorageUtil store = StorageUtil.getInstance(getActivity().getApplicationContext());
                store.setString("HomeFav", "HomeFav");
                store.setString("Home", "HomePage");
                Bundle bundle = new Bundle();
                // The row position indexes models directly. This holds because the adapter's
                // titles were built from it in the same order.
                bundle.putSerializable("3DModelResponse", models.get(position));
                bundle.putString("Clicked", "3DModelClicked");
                Resource3DModelDetail detail = new Resource3DModelDetail();
                detail.setArguments(bundle);
                // Added on top under "3DModelResFragment", so back returns to this list.
                addFragment(detail, null, "3DModelResFragment");
            }
        });
        view.findViewById(R.id.mIvBmbPrevious).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the title comes back after a screen added on top is popped.
        toolbarTitle.setText(R.string.Res3DModel);
        AccessibilityUtils.setAccessibilityForTextView(toolbarTitle);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        toolbarTitle.setText(parentTitle);
        AccessibilityUtils.setAccessibilityForTextView(toolbarTitle);
    }
}
