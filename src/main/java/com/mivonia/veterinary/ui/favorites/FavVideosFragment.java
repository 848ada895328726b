/*
 * Lists the user's saved favourite videos in a RecyclerView with swipe and drag support, or shows
 * an empty-state layout when none are stored. The video names, URLs and categories are read from
 * StorageUtil under "_fav" keys and passed together to FavoriteVideosAdapter. The activity's
 * toolbar title is captured in onAttach, set to the video favourites title in onResume, and
 * restored in onDetach from the "AboutClicked" flag and the stored "Home" key. A static Bundle
 * shared by every instance holds a video to return to. When that Bundle is set, the next arrow
 * opens VideoPlayFragment with it; otherwise the next arrow can reopen the About screen.
 */
package com.mivonia.veterinary.ui.favorites;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.services.ConnectionDetector;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.favorites.adapter.FavoriteVideosAdapter;
import com.mivonia.veterinary.ui.helper.SimpleItemTouchHelperCallback;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.video.VideoPlayFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;
import com.mivonia.veterinary.utils.VideoUtils;

import java.util.List;

public class FavVideosFragment extends Fragment implements
		View.OnClickListener {
	/**
	 * Static, so it outlives any one fragment instance; null means there is no pending video, and
	 * tapping About sets it back to null.
	 */
	private static Bundle mFavVideoBundle;
	private ImageView mFavVideoIvBmPrevious,mFavVideoIvBmNext;
	private TextView   mFavVideoText;
	/**
	 * Holds the toolbar text as it was before this fragment changed it, so onDetach can choose
	 * what title to put back.
	 */
	private String mFavVideoParentTitle = "";
	/**
	 * Empty until About is tapped, then "AboutHomeFragment", which lets the next arrow reopen
	 * About later.
	 */
	private String mFavVideoNxtFrag = "";
	private StorageUtil mFavVideoStore;
	private ImageView mFavVideoIvLcAbout;

	public static Bundle getBundle() {
		return mFavVideoBundle;
	}
	public static void setBundle(Bundle mFavVideoBundle) {
		FavVideosFragment.mFavVideoBundle = mFavVideoBundle;
	}

	public ImageView getmFavVideoIvBmNext() {
		return mFavVideoIvBmNext;
	}

	@Override
	public View onCreateView(LayoutInflater lInflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = lInflater.inflate(
				R.layout.fragment_fav_medicaltopics, container, false);
	
		ImageView imgIcon = rootView.findViewById(R.id.mImResImg);
		imgIcon.setImageResource(R.drawable.icon_folder_video_gray_96dp);
	
		mFavVideoIvBmNext = rootView.findViewById(R.id.mIvBmbNext);
		mFavVideoIvBmPrevious = rootView.findViewById(R.id.mIvBmbPrevious);

		// The toolbar belongs to the activity layout, not to rootView, so it is found through
		// getActivity().
		mFavVideoText = getActivity().findViewById(R.id.toolbartext);

		try {

			mFavVideoStore = StorageUtil.getInstance(getActivity()
					.getApplicationContext());
		} catch (Exception exception) {
			 Log.w("EXCEPTION", exception);
		}
		
		mFavVideoIvLcAbout = rootView.findViewById(R.id.mIvLcAbout);
		//This holds the categories of the favourite videos in StorageUtil
		List<String> listCategories = mFavVideoStore
				.getListString("videosCategoryName_fav");
		
		List<String> listTopicName = mFavVideoStore
				.getListString("videosTopicName_fav");

		List<String> listTopicUrl = mFavVideoStore
				.getListString("videosTopicUrl_fav");

		// The number of stored video names is passed to HomeActivity, so it is zero when no
		// favourites are saved.
		HomeActivity.setCountValue(listTopicName.size());
		
		// With no names saved, the list container is hidden and the empty-state layout is shown
		// instead.
		if(!listTopicName.isEmpty()){
			try {
				FavoriteVideosAdapter mVideosAdapter = new FavoriteVideosAdapter(getActivity(),
						FavVideosFragment.this, listTopicName,
						listTopicUrl, listCategories,false);

				RecyclerView mFavVideoListView = rootView.findViewById(R.id.listview);

				// Swipe and drag gestures on the list go through SimpleItemTouchHelperCallback,
				// which is built around the same adapter that holds the lists.
				ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mVideosAdapter);
				ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(callback);
				mItemTouchHelper.attachToRecyclerView(mFavVideoListView);

				mFavVideoListView.setLayoutManager(new LinearLayoutManager(getActivity()));
				mFavVideoListView.setAdapter(mVideosAdapter);
			} catch (Exception exception) {
				Log.w("EXCEPTION", exception);
			}

		}else{

			LinearLayout mFavVideoLlFavList = rootView.findViewById(R.id.Listview_fav);
			mFavVideoLlFavList.setVisibility(View.GONE);

			LinearLayout mLFavList = rootView.findViewById(R.id.mLFavList);
			mLFavList.setVisibility(View.VISIBLE);

		}
		// The next arrow is only made visible here when a shared Bundle exists; otherwise it keeps
		// the visibility set by the layout.
		if(getBundle()!=null) mFavVideoIvBmNext.setVisibility(View.VISIBLE);
		mFavVideoIvLcAbout.setOnClickListener(this);
		mFavVideoIvBmNext.setOnClickListener(this);
		mFavVideoIvBmPrevious.setOnClickListener(this);
		return rootView;
	
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{ 
			// This runs before onCreateView and onResume overwrite the toolbar, so the captured
			// text is the previous screen's title.
			mFavVideoText = activity.findViewById(R.id.toolbartext);
		mFavVideoParentTitle = mFavVideoText.getText().toString();
		}catch(Exception exception){
			 Log.w("EXCEPTION", exception);
		}

		
	}
	@Override
	public void onDetach() {
		super.onDetach();
		try{
		// If About was opened, the flag is cleared and the title is restored: a parent title equal
		// to the favourites string (ignoring case) becomes the video favourites title, and any
		// other parent title is put back as it was.
		if(mFavVideoStore.getBoolean("AboutClicked") == true){
			mFavVideoStore.setBoolean("AboutClicked", false);
			if (mFavVideoParentTitle.equalsIgnoreCase(getString(R.string.favourites)))
				mFavVideoText.setText(getString(R.string.videofavorites));
			else
				mFavVideoText.setText(mFavVideoParentTitle);
		}
		else if(!mFavVideoParentTitle.equalsIgnoreCase("") && !mFavVideoParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))){
			if(mFavVideoStore.getString("Home").equalsIgnoreCase("Videos"))
				mFavVideoText.setText(R.string.videos);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("Resources"))
				mFavVideoText.setText(R.string.resources);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("News"))
				mFavVideoText.setText(R.string.news);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("Favorites"))
				mFavVideoText.setText(R.string.favourites);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("Calculator"))
				mFavVideoText.setText(R.string.clinical_calculators);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
				mFavVideoText.setText(R.string.medical_topics);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("About"))
				mFavVideoText.setText(R.string.about_the_merck_manuals);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("Settings"))
				mFavVideoText.setText(R.string.settings);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("FAQ"))
				mFavVideoText.setText(R.string.faq);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("SyncNow"))
				mFavVideoText.setText(R.string.sync_now);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("AppsList"))
				mFavVideoText.setText(R.string.related_apps);
			else
				mFavVideoText.setText(getString(R.string.favourites));

		}
		else{
			if(mFavVideoStore.getString("Home").equalsIgnoreCase("Videos"))
				mFavVideoText.setText(R.string.videos);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("Resources"))
				mFavVideoText.setText(R.string.resources);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("News"))
				mFavVideoText.setText(R.string.news);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("AppsList"))
				mFavVideoText.setText(R.string.related_apps);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("Favorites"))
				mFavVideoText.setText(R.string.favourites);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("Calculator"))
				mFavVideoText.setText(R.string.clinical_calculators);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
				mFavVideoText.setText(R.string.medical_topics);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("About"))
				mFavVideoText.setText(R.string.about_the_merck_manuals);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("FAQ"))
				mFavVideoText.setText(R.string.faq);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("Settings"))
				mFavVideoText.setText(R.string.settings);
			else if (mFavVideoStore.getString("Home").equalsIgnoreCase("SyncNow"))
				mFavVideoText.setText(R.string.sync_now);
			else
				mFavVideoText.setText(getString(R.string.favourites));

		}
			// Accessibility is set after the text changes so that it reflects the final title.
			AccessibilityUtils.setAccessibilityForTextView(mFavVideoText);
		}
		catch (Exception e) {
			// Any failure here is only printed, and the toolbar keeps whatever text it had.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			// The toolbar is looked up again on each resume so the reference matches the current
			// activity.
			mFavVideoText = getActivity().findViewById(R.id.toolbartext);
			
			// This replaces any title that another screen set while this fragment was covered.
			mFavVideoText.setText(R.string.videofavorites);
			AccessibilityUtils.setAccessibilityForTextView(mFavVideoText);
		} catch (Exception exception) {
			Log.w("EXCEPTION", exception);
		}

	}


	@Override
	public void onClick(View v) {

		if (v == mFavVideoIvLcAbout) {
			Bundle args = new Bundle();
			// The arguments carry the value from before the update on the next line: empty on the
			// first tap, "AboutHomeFragment" on later taps.
			args.putString("nextFragment", mFavVideoNxtFrag);
			mFavVideoNxtFrag = "AboutHomeFragment";
			// Clearing the shared Bundle makes a later tap on next reopen About instead of
			// replaying a video.
			FavVideosFragment.setBundle(null);
			AboutHomeFragment fragboutHomeFragment = new AboutHomeFragment();
			fragboutHomeFragment.setArguments(args);
			// add is used rather than replace, so this fragment stays in the container underneath
			// and comes back when the back stack is popped.
			getFragmentManager()
					.beginTransaction()
					.add(R.id.container_fragment, fragboutHomeFragment,
							"AboutHomeFragment")
					.addToBackStack("homeFragment1").commit();
			// The next arrow is shown so that, after returning from About, the user can open it
			// again.
			mFavVideoIvBmNext.setVisibility(View.VISIBLE);
		} else if (v == mFavVideoIvBmNext) { 
			
			if (getBundle() != null)
			{
				String videoResponse = getBundle().getString("videoResponse");
				ConnectionDetector cd = new ConnectionDetector(
						getActivity().getApplicationContext());
				Boolean isConnected = cd.isConnectingToInternet();
				// checkVideoFileExist returns a string. The video can't play only when that string
				// is "false" and there is no connection; in that case a toast is shown and the
				// next arrow is hidden.
				if (("false").equals(VideoUtils
						.checkVideoFileExist(videoResponse))	&& !isConnected) {
					Toast.makeText(getActivity(), R.string.turnOnInternet, Toast.LENGTH_LONG)
							.show();
					mFavVideoIvBmNext.setVisibility(View.GONE);
				} else {
					VideoPlayFragment videoPlayFragment = new VideoPlayFragment();
					// The shared Bundle is passed as is, so VideoPlayFragment gets the same
					// "videoResponse" that was checked above.
					videoPlayFragment.setArguments(getBundle());
					getFragmentManager()
							.beginTransaction()
							.add(R.id.container_fragment,
									videoPlayFragment)
							.addToBackStack("favoriteVideosFragment").commit();
				}
			} else if ("AboutHomeFragment".equals(mFavVideoNxtFrag)) {
				// This is reached when there is no video Bundle but About has been opened before,
				// so About is reopened with "nextFragment" set to "AboutHomeFragment".
				Bundle args = new Bundle();
				args.putString("nextFragment", mFavVideoNxtFrag);
				AboutHomeFragment fragboutHomeFragment = new AboutHomeFragment();
				fragboutHomeFragment.setArguments(args);
				getFragmentManager()
						.beginTransaction()
						.add(R.id.container_fragment, fragboutHomeFragment, "AboutHomeFragment")
						.addToBackStack("homeFragment1").commit();
			}

		} else if (v == mFavVideoIvBmPrevious) {
			// Back is only pressed when the back stack has entries; with an empty stack, tapping
			// previous does nothing.
			if (getFragmentManager().getBackStackEntryCount() > 0) {
				try {
					getActivity().onBackPressed();
				} catch (Exception exception) {
					Log.w("EXCEPTION", exception);
				}
			}
		}
	}

}
