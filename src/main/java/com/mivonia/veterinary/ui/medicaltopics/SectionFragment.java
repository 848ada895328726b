/*
 * Shows a list of sections read from a sections.json file in the app's files directory, with an
 * overlay listing recently viewed topics loaded from the local database. onAttach saves the
 * toolbar title and sets it to "medical topics". onCreateView then inflates the layout, wires
 * views and the recent-topics overlay, loads the sections and installs the list click handler, in
 * that order. Tapping a section opens ChaptersFragment and records that choice in nextFragment and
 * nextFragmentBundle, so the "next" button can open it again. onDetach restores a toolbar title
 * picked from the stored "Home" value or from the saved title.
 */
package com.mivonia.veterinary.ui.medicaltopics;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.db.DbHelper;
import com.mivonia.veterinary.model.RecentTopic;
import com.mivonia.veterinary.model.SectionResponse;
import com.mivonia.veterinary.model.Sections;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.adapter.RecentTopicAdapter;
import com.mivonia.veterinary.ui.medicaltopics.adapter.SectionsAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Usage: Used to display list of sections
 * and have navigation options on click of list items
 */
	public class SectionFragment extends BaseFragment implements View.OnClickListener{
	private ImageView mISectionFragvLcAbout;
	private ListView mLvSections;
	private ImageView ivSectionFragBmNext,ivSectionFragBmPrevious;
	private SectionsAdapter mAdapter;
	private View mSectionFragRootView;
	private TextView textView;
	private StorageUtil mStore;
	/**
	 * Toolbar text captured in onAttach before it is replaced; empty means nothing was captured,
	 * and onDetach uses it to choose its fallback title.
	 */
	private String parentTitle="";
	/**
	 * Holds the arguments of the last section opened; the next button only reuses it while
	 * nextFragment equals Section.
	 */
	private Bundle nextFragmentBundle=null;
	/**
	 * Marker of the last navigation, either Section or AboutHomeFragment; empty until the first
	 * section or About tap, in which case the next button does nothing.
	 */
	private String nextFragment="";
	/**
	 * Private and static, so one value is shared by every instance; within this class it is read
	 * and written only through the two accessors below.
	 */
	private static Bundle nextTopicBundle;
	static final String Section="Section";
	/**
	 * In expression context this simple name means the string constant, while in type positions
	 * such as new AboutHomeFragment() it still resolves to the imported class.
	 */
	static final String AboutHomeFragment ="AboutHomeFragment";

	private RelativeLayout overlayLayout;
	private TextView overlayCloseText;
	private RecyclerView recyclerViewRecentTopics;
	private List<RecentTopic> recentTopics;
	RecentTopicAdapter recentTopicAdapter;

	public static Bundle getNextTopicBundle() {
		return nextTopicBundle;
	}

	public static void setNextTopicBundle(Bundle nextTopicBundle) {
		SectionFragment.nextTopicBundle = nextTopicBundle;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        mSectionFragRootView = inflater.inflate(R.layout.fragment_medical_topics, container, false);

        // initialization must run first: LoadSectionDatas and setOnItemClickListenerForList both
        // use mLvSections, which it assigns.
        initialization();

		LoadSectionDatas();

		setOnItemClickListenerForList();

        return mSectionFragRootView;
    }

	private void initialization() {
    	// One try covers the whole setup, so an exception at any step is logged and every field
    	// assigned after that step stays null.
    	try{
		mISectionFragvLcAbout = (ImageView) mSectionFragRootView.findViewById(R.id.mIvLcAbout);
		mISectionFragvLcAbout.setOnClickListener(this);
		mLvSections = (ListView) mSectionFragRootView.findViewById(R.id.medical_list);

			ivSectionFragBmNext = (ImageView) mSectionFragRootView.findViewById(R.id.mIvBmbNext);
			ivSectionFragBmNext.setOnClickListener(this);
			ivSectionFragBmPrevious= (ImageView) mSectionFragRootView.findViewById(R.id.mIvBmbPrevious);
			ivSectionFragBmPrevious.setOnClickListener(this);

		mStore=StorageUtil.getInstance(getActivity().getApplicationContext());
		// The toolbar belongs to the activity layout, so it is looked up on the activity rather
		// than on this fragment's view.
		textView =  (TextView)getActivity().findViewById(R.id.toolbartext);
		textView.setText(R.string.medical_topics);
			AccessibilityUtils.setAccessibilityForTextView(textView);

			overlayLayout = mSectionFragRootView.findViewById(R.id.overlayLayout);
			overlayCloseText = mSectionFragRootView.findViewById(R.id.overlayTextView);
			recyclerViewRecentTopics = mSectionFragRootView.findViewById(R.id.overlayRecyclerView);

			mLvSections.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			overlayLayout.setVisibility(View.VISIBLE);

			recentTopics= new ArrayList<>();
			// Duplicates are dropped by LinkedHashSet, using RecentTopic's equals and hashCode and
			// keeping first-occurrence order, then the list is reversed. For example, [A, B, A, C]
			// becomes [A, B, C] and then [C, B, A].
			recentTopics = new DbHelper(getActivity()).getRecentTopicData();
			Set<RecentTopic> set = new LinkedHashSet<>(recentTopics);
			recentTopics = new ArrayList<>(set);
			Collections.reverse(recentTopics);
			recyclerViewRecentTopics.setLayoutManager(new LinearLayoutManager(getActivity()));
			recentTopicAdapter = new RecentTopicAdapter(recentTopics);
			// The overlay is shown only when at least one recent topic remains after removing
			// duplicates.
			if(recentTopicAdapter.getItemCount() ==0)
				overlayLayout.setVisibility(View.GONE);
			else
				overlayLayout.setVisibility(View.VISIBLE);

			// Opening a recent topic passes its chapter, section, topic name and id both as
			// fragment arguments and as StorageUtil strings under the same four keys.
			recentTopicAdapter.setOnItemClickListener(new RecentTopicAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(RecentTopic RecentTopic) {
					TopicsFragment toppicFragmentObj = new TopicsFragment();
					Bundle bundle = new Bundle();
					bundle.putString("chapterName", RecentTopic.getChapterName());
					bundle.putString("sectionName", RecentTopic.getSectionName());
					bundle.putString("topicName", RecentTopic.getTopicName());
					bundle.putString("topicId", RecentTopic.getTopicID());
					StorageUtil.getInstance(getActivity()).setString("topicName", RecentTopic.getTopicName());
					StorageUtil.getInstance(getActivity()).setString("sectionName", RecentTopic.getSectionName());
					StorageUtil.getInstance(getActivity()).setString("chapterName", RecentTopic.getChapterName());
					StorageUtil.getInstance(getActivity()).setString("topicId", RecentTopic.getTopicID());
					toppicFragmentObj.setArguments(bundle);

					// Uses the activity's framework fragment manager; adding to the
					// "sectionFragment" back stack lets Back return to this list.
					getActivity().getFragmentManager().beginTransaction()
							.replace(R.id.container_fragment, toppicFragmentObj, "TopicFragment").addToBackStack("sectionFragment").commit();
				}
			});
			recyclerViewRecentTopics.setAdapter(recentTopicAdapter);
			overlayCloseText.setOnClickListener(this);
		
    	}catch(Exception e){
    		Log.w("EXCEPTION", e);
    	}
	}
	
	private void setOnItemClickListenerForList() {
		mLvSections.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				try{
					// The section id travels under the key "chapterListResponse", which is the key
					// ChaptersFragment receives it by.
					String response=((Sections)mAdapter.getItem(position)).getSectionId();
					final Bundle vFormat = new Bundle();
					vFormat.putString("chapterListResponse", response);
					vFormat.putString("sectionName", ((Sections)mAdapter.getItem(position)).getTitle());
					// Recorded before navigating so that the next button can reopen the same
					// section with the same arguments.
					nextFragment=Section;
					nextFragmentBundle=vFormat;
					ChaptersFragment fragment = new ChaptersFragment();
					fragment.setArguments(vFormat);
					replaceFragment(fragment, "ChapterFragment", "sectionFragment");

				}catch(Exception e){
					Log.w("EXCEPTION", e);
				}
        		// Runs after the try block, so the next button becomes visible even when opening
        		// the section threw.
        		ivSectionFragBmNext.setVisibility(View.VISIBLE);
			}
		});
        mLvSections.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	private void LoadSectionDatas(){
		try{
			// Sections are read from MSDVetProfessionalVersion/Json/sections.json under the
			// application's files directory.
			File manualDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
			if (!manualDir.exists()) {
				// Only requests a back-stack pop; execution continues and the read below is still
				// attempted.
				getFragmentManager().popBackStack();
			}
			File filePath = new File(manualDir.getAbsolutePath(), "Json");
			String response = HomeActivity.readFile(new File(filePath.getAbsolutePath(),"sections.json").getAbsolutePath());

			Gson gson=new Gson();

			// An empty response leaves the list without an adapter and mAdapter null, so the list
			// shows no items.
			if(!"".equals(response)){
				SectionResponse list = gson.fromJson(response, SectionResponse.class);
				List<Sections> mSectionList=list.getSections();
				try{
					mAdapter = new SectionsAdapter(getActivity(),mSectionList);
					mLvSections.setAdapter(mAdapter);
					// The inner try keeps an adapter or list failure from reaching the outer
					// handler; both only log.
					mAdapter.notifyDataSetChanged();
				}catch(Exception e){
					Log.w("EXCEPTION", e);
				}
			}

		}catch(Exception e){
			Log.w("EXCEPTION", e);
		}
	}
	
	/**
	 * Reloads recent topics on every resume so visits made on other screens appear. It updates the
	 * existing adapter, which initialization must have created; otherwise the call throws and is
	 * logged.
	 */
	@Override
    public void onResume() {
        super.onResume();
        try{
        	textView =  (TextView)getActivity().findViewById(R.id.toolbartext);
			textView.setText(R.string.medical_topics);
			AccessibilityUtils.setAccessibilityForTextView(textView);

			recentTopics= new ArrayList<>();
			recentTopics = new DbHelper(getActivity()).getRecentTopicData();
			Set<RecentTopic> set = new LinkedHashSet<>(recentTopics);
			recentTopics = new ArrayList<>(set);
			Collections.reverse(recentTopics);
			recyclerViewRecentTopics.setLayoutManager(new LinearLayoutManager(getActivity()));
			// The same dedupe and reverse as in initialization are applied before the adapter is
			// refreshed.
			recentTopicAdapter.updateData(recentTopics);
			if(recentTopicAdapter.getItemCount() ==0)
				overlayLayout.setVisibility(View.GONE);
			else
				overlayLayout.setVisibility(View.VISIBLE);

        }catch(Exception e){
        	Log.w("EXCEPTION", e);
        }
    }
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			textView = (TextView) activity.findViewById(R.id.toolbartext);
			parentTitle=textView.getText().toString();
			textView.setText(R.string.medical_topics);
			AccessibilityUtils.setAccessibilityForTextView(textView);
		}catch(Exception e){
			Log.w("EXCEPTION", e);
		}
	}
	
	@Override
	public void onDetach() {
	super.onDetach();
		try{
		// Both branches map the stored "Home" value, compared case-insensitively, to a title and
		// differ only in the fallback. With "Home" unmatched and parentTitle "Favorites", the text
		// becomes "Favorites"; with parentTitle empty or equal to the About title, it becomes
		// medical topics.
		if(!parentTitle.equalsIgnoreCase("")&&!parentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))){
			// mStore is null if initialization failed before assigning it; the resulting exception
			// is caught and printed.
			if(mStore.getString("Home").equalsIgnoreCase("Videos")){
				textView.setText(R.string.videos);
			}else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
				textView.setText(R.string.resources);
			}else if(mStore.getString("Home").equalsIgnoreCase("Settings")){
				textView.setText(R.string.settings);
			}else if(mStore.getString("Home").equalsIgnoreCase("News")){
				textView.setText(R.string.news);
			}else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
				textView.setText(R.string.favourites);
			}else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
				textView.setText(R.string.clinical_calculators);
			}else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
				textView.setText(R.string.medical_topics);
			}else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
				textView.setText(R.string.related_apps);
			}else if(mStore.getString("Home").equalsIgnoreCase("About")){
				textView.setText(R.string.about_the_merck_manuals);
			}else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
				textView.setText(R.string.faq);
			}else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
				textView.setText(R.string.sync_now);
			}else{
				textView.setText(parentTitle);
			}
		}else{
			if(mStore.getString("Home").equalsIgnoreCase("Videos")){
				textView.setText(R.string.videos);
			}else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
				textView.setText(R.string.resources);
			}else if(mStore.getString("Home").equalsIgnoreCase("Settings")){
				textView.setText(R.string.settings);
			}else if(mStore.getString("Home").equalsIgnoreCase("News")){
				textView.setText(R.string.news);
			}else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
				textView.setText(R.string.favourites);
			}else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
				textView.setText(R.string.clinical_calculators);
			}else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
				textView.setText(R.string.medical_topics);
			}else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
				textView.setText(R.string.related_apps);
			}else if(mStore.getString("Home").equalsIgnoreCase("About")){
				textView.setText(R.string.about_the_merck_manuals);
			}else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
				textView.setText(R.string.faq);
			}else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
				textView.setText(R.string.sync_now);
			}else{textView.setText(getString(R.string.medical_topics));}
		}
		AccessibilityUtils.setAccessibilityForTextView(textView);
		}catch(Exception e){e.printStackTrace();}
	}

	@Override
	public void onClick(View v) {
		// The About bundle carries the previous nextFragment value, read before the marker
		// switches to AboutHomeFragment and the section bundle is cleared.
		if(mISectionFragvLcAbout==v){
			Bundle bundle = new Bundle();
			bundle.putString("nextFragment", nextFragment);
			nextFragmentBundle=null;
			nextFragment=AboutHomeFragment;
			AboutHomeFragment fragment = new AboutHomeFragment();
			fragment.setArguments(bundle);
			addFragment(fragment,AboutHomeFragment, "homeFragment1");
			ivSectionFragBmNext.setVisibility(View.VISIBLE);

		}else if (ivSectionFragBmNext ==v) {
			// Next replays the last recorded navigation. It opens a section only when its
			// arguments were kept, and it opens About again with the current marker.
			if(Section.equals(nextFragment)){
				if(nextFragmentBundle!=null){
					ChaptersFragment fragment = new ChaptersFragment();
					fragment.setArguments(nextFragmentBundle);
					addFragment(fragment,"ChapterFragment", "sectionFragment");
				}
			}else if (AboutHomeFragment.equals(nextFragment)) {
				Bundle bundle = new Bundle();
				bundle.putString("nextFragment", nextFragment);
				AboutHomeFragment fragment = new AboutHomeFragment();
				fragment.setArguments(bundle);
				addFragment(fragment,AboutHomeFragment, "homeFragment1");
				ivSectionFragBmNext.setVisibility(View.VISIBLE);
			}
		}else if(ivSectionFragBmPrevious==v){
			// Previous delegates to the activity's back handling, which pops whatever this
			// fragment's transactions pushed.
			getActivity().onBackPressed();
		}else if (overlayCloseText == v) {
			// The dialog cannot be cancelled by tapping outside it. The positive button carries
			// the "no" label and only dismisses, while the negative button carries "yes" and
			// clears the list.
			new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.clear_recentTopics)
					.setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							dialog.dismiss();
						}
					})
					.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int arg1) {
							DbHelper dbHelper = new DbHelper(getActivity());
							dbHelper.deleteRecentLIst();
							// Only the overlay is hidden; the adapter keeps its items until the
							// next onResume reloads an empty list from the database.
							overlayLayout.setVisibility(View.GONE);
							dialog.dismiss();
						}
					}).show();
		}
	}
	
	@Override
    protected void onChangeAccessibilityState(boolean accessibilityEnabled) {
        super.onChangeAccessibilityState(accessibilityEnabled);
        if (mLvSections != null && ivSectionFragBmNext != null) {
            // Always force IMPORTANT_FOR_ACCESSIBILITY_YES when accessibility is enabled.

            int importantForAccessibility = accessibilityEnabled
                    ? View.IMPORTANT_FOR_ACCESSIBILITY_YES
                    : View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;

            mLvSections.setImportantForAccessibility(importantForAccessibility);
            ivSectionFragBmNext.setImportantForAccessibility(importantForAccessibility);
        }
    }

}
