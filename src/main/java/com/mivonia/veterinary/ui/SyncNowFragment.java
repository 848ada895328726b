/*
 * Checks whether content on the server is newer than the locally recorded update date and lets the
 * user start a download or look for missing topic pages. onCreateView binds views and reads the
 * stored date, wires default listeners, shows the last-updated date and then calls checkUpdate,
 * which enqueues a Retrofit request for the remote sync date. A newer date shows a sync prompt,
 * and a full update rebinds Proceed to save the new date and open DownloadActivity. Otherwise
 * MissingTopicsTask scans the local JSON index for topic HTML files that are absent. onAttach and
 * onDetach swap the host toolbar title and restore it from the stored "Home" key.
 */
package com.mivonia.veterinary.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.gcm.NotificationActivity;
import com.mivonia.veterinary.model.ChapterResponse;
import com.mivonia.veterinary.model.ChapterTopics;
import com.mivonia.veterinary.model.Chapters;
import com.mivonia.veterinary.model.MissingTopics;
import com.mivonia.veterinary.model.SectionResponse;
import com.mivonia.veterinary.model.Sections;
import com.mivonia.veterinary.model.TopicSync;
import com.mivonia.veterinary.services.RetrofitRestClient;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.home.HomeFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SyncNowFragment extends Fragment {

    private View mRootView;
    /**
     * These views are shown and hidden in different combinations by each branch of checkUpdate,
     * the failure callback and MissingTopicsTask.
     */
    private TextView txtTitle, txtLastUpdatedOn, txtProceed, txtLater, txtBack, errtextview2;
    /**
     * This is the host activity's toolbar title, not a view of this fragment's layout; onAttach
     * and init both look it up.
     */
    TextView textView;
    /**
     * Holds the stored date as yyyyMMdd digits, which setupValues reformats and checkUpdate
     * compares as an integer. It stays null if init throws before reading it.
     */
    private String LastUpdatedDate;
    private ProfessionalApplication application;
    private RelativeLayout rBarLayout;
    private LinearLayout mErrorPage;
    private Button button1, button2;
    StorageUtil mStore;
    /**
     * Holds the toolbar text captured in onAttach before it is replaced, so onDetach can fall back
     * to it.
     */
    String parentTitle;
    /**
     * Only MissingTopicsTask sets this to true, when missing topics are found. The default Proceed
     * listener reads it at click time.
     */
    private boolean isMissingTopicAvailable = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_sync_now, container, false);
        // init must run first, because the later steps use the views, application and mStore it
        // assigns.
        init();
        initListener();
        setupValues();
        checkUpdate();
        return mRootView;
    }

    private void init() {
        try {
            application = (ProfessionalApplication) getActivity().getApplication();
            mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            LastUpdatedDate = mStore.getString("LastUpdatedDate");

        }catch (Exception sq){
            Log.w( "EXCEPTION" , sq);
        }
        txtTitle = mRootView.findViewById(R.id.txtTitle);
        txtLastUpdatedOn = mRootView.findViewById(R.id.txtLastUpdatedOn);
        txtProceed = mRootView.findViewById(R.id.txtProceed);
        txtBack = mRootView.findViewById(R.id.txtBack);
        txtLater = mRootView.findViewById(R.id.txtLater);
        rBarLayout = mRootView.findViewById(R.id.pBarLayout);
        mErrorPage = mRootView.findViewById(R.id.mErrorPage);
        errtextview2 = mRootView.findViewById(R.id.errtextview2);
        button1 = mRootView.findViewById(R.id.button1);
        button2 = mRootView.findViewById(R.id.button2);
        textView = getActivity().findViewById(R.id.toolbartext);

    }

    private void setupValues() {
        try{
            // Reorders the stored yyyyMMdd digits into MM/dd/yyyy for display. Only ParseException
            // is caught, and on that the text keeps its layout value.
            Date initDate = new SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault()).parse(LastUpdatedDate);
            SimpleDateFormat parseFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
            String lastUpdatedOn = parseFormat.format(initDate);
            // The label, a space and the formatted date are joined into one string.
            txtLastUpdatedOn.setText(String.format("%s%s",getString(R.string.last_updated_on)," "+lastUpdatedOn));

        } catch ( ParseException sq) {
            Log.w( "EXCEPTION" , sq);
        }
    }

    private void initListener() {

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hosting activity is passed to ProfessionalApplication.openWifiSettings; the
                // offline branch of checkUpdate leaves this button visible.
                ProfessionalApplication.openWifiSettings(getActivity());
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping only when the back stack has entries keeps this a no-op when the
                // fragment was not added to the back stack.
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }

            }
        });

        // This is the default Proceed action, used for non-full updates and the missing-topic
        // path. A full update replaces it in checkUpdate.
        txtProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             try {
                 Intent intent = new Intent(getActivity(), NotificationActivity.class);
                 intent.putExtra("FromSyncNow",true);
                 // Read when tapped, so it reflects MissingTopicsTask only if that task has
                 // already finished.
                 intent.putExtra("isMissingTopicAvailable",isMissingTopicAvailable);
                 startActivity(intent);
             }
             catch (Exception e) {
                 Log.w( "EXCEPTION" , e);
             }
            }
        });

        txtLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strIntent = getActivity().getIntent().getStringExtra("From");

                // When the host activity was started with From set to "notifyFrag", HomeFragment
                // replaces the container before any back-stack pop.
                if (strIntent!=null && strIntent.equalsIgnoreCase("notifyFrag")){
                    getFragmentManager().beginTransaction()
                            .replace(R.id.container_fragment, new HomeFragment(), "HomeFragment")
                            .commit();
                }

                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }


            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getFragmentManager().getBackStackEntryCount() > 0) {
                    getFragmentManager().popBackStack();
                }


            }
        });
    }

    private void checkUpdate() {

        // Offline, no request is made, and the error page shows the not-connected text.
        if (application.isNetworkAvailable()) {

            String BASE_URL = "https://api.vendor.example/";
            String MerckApiKey="YOUR_API_KEY";

            // The topic-sync date is requested for the "professional" and "en" arguments at the
            // relative path shown.
            Call<TopicSync> call = new RetrofitRestClient().urlInfoRetrofit(BASE_URL)
                    .getTopicSyncResponse("manuals/v1/topicsyncdate", "professional", "en", MerckApiKey);

            // Retrofit on Android delivers these callbacks on the main thread, so they update
            // views directly.
            call.enqueue(new Callback<TopicSync>() {
                @Override
                public void onResponse(Call<TopicSync> call, final Response<TopicSync> response) {

                    // The body is null for an unsuccessful response, and the following
                    // getTopicSyncDate call then throws into the catch below.
                    final TopicSync topicSync = response.body();

                    String LastUpdatedDate1 ;
                    try {

                        String topicSyncDate = topicSync.getTopicSyncDate();
                        // keep only the date part before the time separator
                        int index = topicSyncDate.indexOf('T');
                        // If there is no 'T', indexOf gives -1 and substring throws, which lands
                        // in the catch below and shows only Back.
                        LastUpdatedDate1 = topicSyncDate.substring(0,index);
                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        java.util.Date date = dateFormat.parse(LastUpdatedDate1);
                        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

                        // Rewriting to yyyyMMdd puts year, month and day in order, so a later date
                        // always gives a larger eight-digit integer that fits in an int. That
                        // makes the comparison below a date comparison.
                        final String newdate1 = dateFormat2.format(date);
                        final String UpdateFull = topicSync.getUpdateFull();


                        // A null or non-numeric stored date makes Integer.valueOf throw, which
                        // ends in the catch branch.
                        if (Integer.valueOf(newdate1) > Integer.valueOf(LastUpdatedDate)) {

                            // Only a case-insensitive "true" takes the full-update path with its
                            // rebound listeners.
                            if ("true".equalsIgnoreCase(UpdateFull)) {

                                if (rBarLayout != null && rBarLayout.getVisibility() == View.VISIBLE) {
                                    rBarLayout.setVisibility(View.GONE);
                                }
                                txtTitle.setVisibility(View.VISIBLE);
                                txtLastUpdatedOn.setVisibility(View.VISIBLE);
                                txtProceed.setVisibility(View.VISIBLE);
                                txtLater.setVisibility(View.VISIBLE);
                                txtBack.setVisibility(View.GONE);
                                txtTitle.setText(R.string.content_updated_sync_now);


                                // This replaces the default Proceed listener, and newdate1 is
                                // captured. The stored LastUpdatedDate moves forward only when the
                                // user taps Proceed, so tapping Later leaves it older and the
                                // prompt returns on the next visit.
                                txtProceed.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // These flags are written before DownloadActivity starts,
                                        // so they are already stored when it opens.
                                        mStore.setString("InitialAlert", "InitialNoAlert");
                                        mStore.setBoolean("syncfullupdate", true);
                                        mStore.setBoolean("ContentSettings", false);

                                        mStore.setString("LastUpdatedDate", newdate1);
                                        mStore.setBoolean("syncfullupdate", true);

                                        Intent downloadIntent = new Intent(getActivity(), DownloadActivity.class);
                                        getActivity().startActivity(downloadIntent);

                                    }
                                });

                                // The rebound Later keeps the same notifyFrag and back-stack
                                // handling as the default listener.
                                txtLater.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        String strIntent = getActivity().getIntent().getStringExtra("From");

                                        if (strIntent!=null && strIntent.equalsIgnoreCase("notifyFrag")){
                                            getFragmentManager().beginTransaction()
                                                    .replace(R.id.container_fragment, new HomeFragment(), "HomeFragment")
                                                    .commit();
                                        }

                                        if (getFragmentManager().getBackStackEntryCount() > 0) {
                                            getFragmentManager().popBackStack();
                                        }
                                    }
                                });

                            } else if (Integer.valueOf(newdate1) > Integer.valueOf(LastUpdatedDate)) {

                                // A newer date without a full update shows the same prompt, but
                                // the default listeners stay in place, so Proceed opens
                                // NotificationActivity.
                                txtTitle.setVisibility(View.VISIBLE);
                                txtLastUpdatedOn.setVisibility(View.VISIBLE);
                                txtProceed.setVisibility(View.VISIBLE);
                                txtLater.setVisibility(View.VISIBLE);
                                txtBack.setVisibility(View.GONE);
                                txtTitle.setText(R.string.content_updated_sync_now);
                                if (rBarLayout != null && rBarLayout.getVisibility() == View.VISIBLE) {
                                    rBarLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // When the remote date equals or precedes the stored one, the
                            // up-to-date text shows at once. MissingTopicsTask may replace it
                            // later with the sync prompt.
                            if (rBarLayout != null && rBarLayout.getVisibility() == View.VISIBLE) {
                                rBarLayout.setVisibility(View.GONE);
                            }
                            txtTitle.setVisibility(View.VISIBLE);
                            txtLastUpdatedOn.setVisibility(View.VISIBLE);
                            txtTitle.setText(R.string.your_contents_are_up_to_date);
                            // Topic pages missing on the device are offered for download instead.
                            new MissingTopicsTask().execute();
                        }
                    } catch (Exception ex) {
                        // On any parse, null or number failure, Proceed and Later are hidden and
                        // only Back is offered. The title keeps its current text.
                        Log.w( "EXCEPTION" , ex);
                        txtTitle.setVisibility(View.VISIBLE);
                        txtLastUpdatedOn.setVisibility(View.VISIBLE);
                        txtProceed.setVisibility(View.GONE);
                        txtLater.setVisibility(View.GONE);
                        txtBack.setVisibility(View.VISIBLE);

                    }
                }

                @Override
                public void onFailure(Call<TopicSync> call, Throwable t) {

                    // On a network or conversion failure, the Wi‑Fi button is hidden, unlike the
                    // offline branch, and Back is the only action.
                    if (rBarLayout != null && rBarLayout.getVisibility() == View.VISIBLE) {
                        rBarLayout.setVisibility(View.GONE);
                    }
                    mErrorPage.setVisibility(View.VISIBLE);
                    errtextview2.setText(R.string.weCantProcessRequest);
                    button1.setVisibility(View.GONE);
                    txtTitle.setVisibility(View.GONE);
                    txtLastUpdatedOn.setVisibility(View.GONE);
                    txtProceed.setVisibility(View.GONE);
                    txtLater.setVisibility(View.GONE);
                    txtBack.setVisibility(View.VISIBLE);
                }
            });

        } else {
            if (rBarLayout != null && rBarLayout.getVisibility() == View.VISIBLE) {
                rBarLayout.setVisibility(View.GONE);
            }
            mErrorPage.setVisibility(View.VISIBLE);
            errtextview2.setText(R.string.not_connected);
            txtTitle.setVisibility(View.GONE);
            txtLastUpdatedOn.setVisibility(View.GONE);
            txtProceed.setVisibility(View.GONE);
            txtLater.setVisibility(View.GONE);
            txtBack.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onAttach(Activity activity) {
        // This is the Activity-typed onAttach. The toolbar title is saved before being set to
        // sync_now; if the toolbar is absent, the resulting exception is only logged.
        super.onAttach(activity);
		try{
        if(activity!=null) {
            textView = activity.findViewById(R.id.toolbartext);
            parentTitle = textView.getText().toString();
            textView.setText(R.string.sync_now);
            AccessibilityUtils.setAccessibilityForTextView(textView);
        }
		}
		catch (Exception e){
            Log.w( "EXCEPTION" , e);
		}
    }

    @Override
    public void onDetach() {
        // Any exception here, including a null parentTitle when onAttach failed, is printed and
        // leaves the toolbar unchanged.
        super.onDetach();
		try{
		// Both branches map the stored "Home" key to a title. They differ only when no key
		// matches: this branch restores parentTitle, and the else branch uses sync_now.
		if((!parentTitle.equalsIgnoreCase(""))&&(!parentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals)))){

            if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                textView.setText(R.string.videos);
            }  else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                textView.setText(R.string.resources);
            }   else if(mStore.getString("Home").equalsIgnoreCase("News")){
                textView.setText(R.string.news);
            }   else if(mStore.getString("Home").equalsIgnoreCase("Settings")){
                textView.setText(R.string.settings);
            } else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                textView.setText(R.string.favourites);
            } else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                textView.setText(R.string.clinical_calculators);
            } else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                textView.setText(R.string.medical_topics);
            } else if(mStore.getString("Home").equalsIgnoreCase("About")){
                textView.setText(R.string.about_the_merck_manuals);
            } else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
                textView.setText(R.string.related_apps);
            } else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                textView.setText(R.string.faq);
            } else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                textView.setText(R.string.sync_now);
            } else{
                textView.setText(parentTitle);
            }

        } else{
            // This branch is reached when the saved title was empty or was the about-screen title,
            // so that title is not restored for unknown keys.
            if(mStore.getString("Home").equalsIgnoreCase("Videos")){
                textView.setText(R.string.videos);
            } else if(mStore.getString("Home").equalsIgnoreCase("Resources")){
                textView.setText(R.string.resources);
            }else if(mStore.getString("Home").equalsIgnoreCase("News")){
                textView.setText(R.string.news);
            }else if(mStore.getString("Home").equalsIgnoreCase("Settings")){
                textView.setText(R.string.settings);
            }else if(mStore.getString("Home").equalsIgnoreCase("Favorites")){
                textView.setText(R.string.favourites);
            } else if(mStore.getString("Home").equalsIgnoreCase("Calculator")){
                textView.setText(R.string.clinical_calculators);
            } else if(mStore.getString("Home").equalsIgnoreCase("MedicalTopics")){
                textView.setText(R.string.medical_topics);
            } else if(mStore.getString("Home").equalsIgnoreCase("About")){
                textView.setText(R.string.about_the_merck_manuals);
            } else if(mStore.getString("Home").equalsIgnoreCase("AppsList")){
                textView.setText(R.string.related_apps);
            } else if(mStore.getString("Home").equalsIgnoreCase("FAQ")){
                textView.setText(R.string.faq);
            } else if(mStore.getString("Home").equalsIgnoreCase("SyncNow")){
                textView.setText(R.string.sync_now);
            }  else {
                textView.setText(getString(R.string.sync_now));
            }
        }
			
			
		// Accessibility is applied again because the toolbar text has just changed.
		AccessibilityUtils.setAccessibilityForTextView(textView);
		}
		catch (Exception e){
			e.printStackTrace();
		}
    }

    /**
     * As an inner class, the task reads the fragment's views and fields directly. doInBackground
     * runs checkMissingTopic off the main thread, and onPostExecute runs on it.
     */
    @SuppressLint("StaticFieldLeak")
    private class MissingTopicsTask extends AsyncTask<String, Integer, List<MissingTopics>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<MissingTopics> doInBackground(String... strings) {
            return checkMissingTopic();
        }

        @Override
        protected void onPostExecute(List<MissingTopics> MissingTopicsList) {
            if (rBarLayout != null && rBarLayout.getVisibility() == View.VISIBLE) {
                rBarLayout.setVisibility(View.GONE);
            }
            // checkMissingTopic always returns a list, never null, so isEmpty is safe to call
            // here.
            if (!MissingTopicsList.isEmpty()) {
                // The Proceed listener is not rebound on this path, so the default one passes this
                // flag to NotificationActivity.
                isMissingTopicAvailable = true;
                txtTitle.setVisibility(View.VISIBLE);
                txtLastUpdatedOn.setVisibility(View.VISIBLE);
                txtProceed.setVisibility(View.VISIBLE);
                txtLater.setVisibility(View.VISIBLE);
                txtBack.setVisibility(View.GONE);
                txtTitle.setText(R.string.content_updated_sync_now);
            } else {
                txtTitle.setVisibility(View.VISIBLE);
                txtLastUpdatedOn.setVisibility(View.VISIBLE);
                txtTitle.setText(R.string.your_contents_are_up_to_date);
            }
        }
    }

    /**
     * sections.json in the Json folder lists the sections, and each section's chapters and topics
     * are in Json/<sectionId>.json. Each topic is expected as <topicId>.html directly in the base
     * folder. For example, topic id "t1" is reported when t1.html is absent.
     */
    public List<MissingTopics> checkMissingTopic() {


        List<MissingTopics> MissingTopicsList = new ArrayList<>();

        try {
            File internalStorage = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
            if (!internalStorage.exists()) {
                // The base folder is created if absent, so the paths below are built from an
                // existing directory.
                internalStorage.mkdirs();
            }

            File jsonLocation = new File(internalStorage.getAbsolutePath(), "Json");

            File sections = new File(jsonLocation.getAbsolutePath(), "sections.json");
            String readsection = HomeActivity.readFile(sections.getAbsolutePath());

            SectionResponse sectionResponse;
            Gson gson = new Gson();

            // An empty sections string skips the scan and returns an empty list.
            if (!"".equals(readsection)) {
                sectionResponse = (SectionResponse) gson.fromJson(readsection, SectionResponse.class);

                for (Sections s : sectionResponse.getSections()) {

                    String sectionId = s.getSectionId();

                    File chaptersJson = new File(jsonLocation.getAbsolutePath(), sectionId + ".json");

                    String readChapter = HomeActivity.readFile(chaptersJson.getAbsolutePath());

                    ChapterResponse chapterResponse;
                    Gson gson1 = new Gson();
                    // Gson returns null for empty input, and that section is then skipped by the
                    // check below.
                    chapterResponse = (ChapterResponse) gson1.fromJson(readChapter, ChapterResponse.class);
                    if (chapterResponse != null) {
                        for (Chapters ch : chapterResponse.getChapters()) {
                            for (ChapterTopics m : ch.getTopics()) {

                                String topicId = m.getTopicId();
                                File topicFile = new File(internalStorage.getAbsolutePath(), topicId + ".html");
                                // A topic listed in several chapters is added once per listing.
                                // Any exception stops the scan and returns only the topics
                                // collected so far.
                                MissingTopics i = new MissingTopics();
                                if (!topicFile.exists()) {
                                    i.setTitle(m.getTitle());
                                    i.setTopicId(topicId);
                                    MissingTopicsList.add(i);
                                }
                            }
                        }
                    }
                }
            }

        }  catch (Exception sq){
            Log.w( "EXCEPTION" , sq);
        }

        return MissingTopicsList;
    }
}
