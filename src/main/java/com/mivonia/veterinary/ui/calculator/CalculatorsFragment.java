/*
 * Reads the calculator list from the downloaded content each time the view is created, groups it
 * by tag, and builds a new list adapter whenever the spinner selection changes. headers and
 * children are indexed together: children is keyed by header position, so group() must run before
 * setListView, and the child click handler relies on those same positions. nextBundle and
 * nextFragment are fields, not view state, so they outlive a rebuilt view and decide what Next
 * does when the user comes back to this screen.
 */
package com.mivonia.veterinary.ui.calculator;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.common.base.Splitter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.CalculatorsModel;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.calculator.adapter.CalculatorsAdapter;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The clinical calculators of Json/calculators.json, grouped by their "|"-separated tags (a
 * calculator is listed under each of its tags). "By section" shows collapsible groups, "By name"
 * keeps every group open. A calculator opens in CalculatorWebViewFragment; Next reopens the last
 * one (or About, once About was opened from here).
 */
public class CalculatorsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts empty, so a failed read leaves no groups rather than a null list.
     */
    private List<CalculatorsModel> calculators = new ArrayList<>();
    private final List<String> headers = new ArrayList<>();
    /**
     * Keyed by a header's index in headers, not by the tag text.
     */
    private final HashMap<Integer, List<CalculatorsModel>> children = new HashMap<>();
    private ExpandableListView listView;
    private Spinner spinner;
    private ImageView next, previous, about;
    /**
     * Arguments of the last calculator opened; set to null once About is opened, so Next then goes
     * to About.
     */
    private Bundle nextBundle;
    private String nextFragment = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_calculators, container, false);
        listView = view.findViewById(R.id.calculators_list);
        spinner = view.findViewById(R.id.tvTitle);
        next = view.findViewById(R.id.mIvBmbNext);
        previous = view.findViewById(R.id.mIvBmbPrevious);
        about = view.findViewById(R.id.mIvLcAbout);
        next.setOnClickListener(this);
        previous.setOnClickListener(this);
        about.setOnClickListener(this);
        // The fields survive a rebuilt view, so when the user returns from the back stack, Next
        // shows again if there is something to reopen.
        if (nextBundle != null || "AboutHomeFragment".equals(nextFragment)) {
            next.setVisibility(View.VISIBLE);
        }

        // This order matters: setListView decides the mode by comparing the selected item with the
        // by_section string.
        List<String> groupings = new ArrayList<>();
        groupings.add(getString(R.string.by_section));
        groupings.add(getString(R.string.by_name));
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, groupings);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);

        // Any read or parse failure is logged, and calculators keeps its previous contents.
        try {
            File json = new File(new File(ProfessionalApplication.getFilesDirectory(), DownloadActivity.CONTENT_FOLDER),
                    "Json/calculators.json");
            List<CalculatorsModel> read = new Gson().fromJson(HomeActivity.readFile(json.getAbsolutePath()),
                    new TypeToken<List<CalculatorsModel>>() {
                    }.getType());
            // Gson gives null for empty input; in that case the earlier list is kept.
            if (read != null) {
                calculators = read;
            }
        } catch (Exception e) {
            Log.w("EXCEPTION", e);
        }
        // group() must come first, because the adapter reads headers and children when it is
        // built.
        group();
        setListView();

        // A selection only builds a new adapter from the same headers and children; the grouping
        // is not computed again.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View selected, int position, long id) {
                setListView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View row, int groupPosition, int childPosition, long id) {
                // groupPosition maps straight into children, which holds because the adapter was
                // built from these same headers.
                CalculatorsModel calculator = children.get(groupPosition).get(childPosition);
                StorageUtil store = StorageUtil.getInstance(getActivity().getApplicationContext());
                // Writes fixed marker values under "HomeFav" and "Home" in shared storage before
                // leaving for the calculator.
                store.setString("HomeFav", "HomeFav");
                store.setString("Home", "HomePage");
                Bundle bundle = new Bundle();
                bundle.putString("calculatorUrl", calculator.getFileName());
                bundle.putString("TopicName", calculator.getTitle());
                nextBundle = bundle;
                openCalculator();
                next.setVisibility(View.VISIBLE);
                // Returning false leaves the click unconsumed by this listener.
                return false;
            }
        });
        return view;
    }

    /** Headers are the distinct tags, sorted ignoring case; children.get(i) holds header i's calculators. */
    private void group() {
        headers.clear();
        children.clear();
        for (CalculatorsModel calculator : calculators) {
            // Calculators with no tags belong to no group, so they never appear in either mode.
            if (calculator.getTags() == null || calculator.getTags().isEmpty()) {
                continue;
            }
            // For example, tags "Renal|Fluids" add two headers. The contains check keeps headers
            // distinct, but matching is case-sensitive, so "renal" and "Renal" become separate
            // headers.
            for (String tag : Splitter.on("|").splitToList(calculator.getTags())) {
                if (!headers.contains(tag)) {
                    headers.add(tag);
                }
            }
        }
        // Case-insensitive order; Collections.sort is stable, so headers that differ only in case
        // keep their first-seen order.
        Collections.sort(headers, String.CASE_INSENSITIVE_ORDER);
        // Each header's members keep their order from the file. A calculator tagged "A|B" is
        // listed under both A and B.
        for (int i = 0; i < headers.size(); i++) {
            List<CalculatorsModel> members = new ArrayList<>();
            for (CalculatorsModel calculator : calculators) {
                // The split tags are compared whole, so the header "Renal" does not match a tag
                // "Renal Dose".
                if (calculator.getTags() != null && Splitter.on("|").splitToList(calculator.getTags()).contains(headers.get(i))) {
                    members.add(calculator);
                }
            }
            children.put(i, members);
        }
    }

    private void setListView() {
        boolean bySection = getString(R.string.by_section).equals(spinner.getSelectedItem().toString());
        // A new adapter is built each time, so expanded groups collapse again after a mode change.
        listView.setAdapter(new CalculatorsAdapter(getActivity(), headers, children, bySection));
    }

    private void openCalculator() {
        CalculatorWebViewFragment calculator = new CalculatorWebViewFragment();
        calculator.setArguments(nextBundle);
        addFragment(calculator, "CalculatorWebViewFragment", "calculator");
    }

    private void openAbout(String backStackName) {
        Bundle bundle = new Bundle();
        bundle.putString("nextFragment", nextFragment);
        AboutHomeFragment aboutHome = new AboutHomeFragment();
        aboutHome.setArguments(bundle);
        addFragment(aboutHome, "AboutHomeFragment", backStackName);
    }

    @Override
    public void onResume() {
        super.onResume();
        TextView title = getActivity().findViewById(R.id.toolbartext);
        title.setText(R.string.clinical_calculators);
        AccessibilityUtils.setAccessibilityForTextView(title);
    }

    @Override
    public void onClick(View v) {
        if (v == about) {
            // About gets the value from before this tap; from then on Next reopens About.
            openAbout("homeFragment1");
            nextFragment = "AboutHomeFragment";
            // Clearing the calculator arguments makes the Next branch below choose About, since
            // nextBundle is checked first.
            nextBundle = null;
            next.setVisibility(View.VISIBLE);
        } else if (v == next) {
            if (nextBundle != null) {
                openCalculator();
            } else if ("AboutHomeFragment".equals(nextFragment)) {
                openAbout("calculator");
            }
        } else if (v == previous && getFragmentManager().getBackStackEntryCount() > 0) {
            getActivity().onBackPressed();
        }
    }
}
