package com.mivonia.veterinary.ui.resources;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.print.PrintHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.analytics.AnalyticsUtils;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.db.DbData;
import com.mivonia.veterinary.db.DbHelper;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.model.MediaResponse;
import com.mivonia.veterinary.model.TopicLocations;
import com.mivonia.veterinary.services.ConnectionDetector;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.FileUtils;
import com.mivonia.veterinary.utils.ImageAndTextContainer;
import com.mivonia.veterinary.utils.StorageUtil;
import com.mivonia.veterinary.utils.TouchImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Fragment class used to display Image Details.
 */
public class ResourceImageDetail extends BaseFragment implements ImageAndTextContainer, View.OnClickListener
{
    /**
     * Zoomable view that Picasso fills in loadImage; getImage reads its current drawable back as a
     * bitmap for ImageAndTextContainer callers.
     */
    private TouchImageView mResImgDetIvImage;
    /**
     * Toolbar title view belongs to the activity, not to this fragment's layout, so it is looked
     * up again in onAttach, onCreateView and onResume.
     */
    private TextView mResImgDetTxt;
    private ImageView mResImgDetIvBmShare;
    private ImageView mResImgDetIvBmPrev;
    private ImageView mResImgDetIvBmNxt;
    private ImageView mResImgDetIvBmFav;
    private TextView mResImgDetIvDesc;
    /**
     * Key/value store from StorageUtil.getInstance holding the favorites lists, the shortcut lists
     * and the navigation flags ("Home", "ResourceClicked", "AboutClicked") that onDetach reads.
     */
    private StorageUtil mResImgDetStore;
    /**
     * These three lists are parallel: index i of category, topic name and URL describes the same
     * favorite, so every add or remove must touch all three at the same index.
     */
    private List<String> mResImgDetFavResCategoryList;
    private List<String> mResImgDetFavResTopicList;
    private List<String> mResImgDetFavResUrlList;
    /**
     * Toolbar text captured in onAttach before this screen replaces it; onDetach restores it, and
     * it is the fallback favorite category when parentType is empty.
     */
    private String mResImgDetParentTitle = "";
    private String mResImgDetUrl = "";
    private String mResImgDetTitle = "";
    /**
     * Controls what the Next button opens. It becomes "AboutHomeFragment" after the About icon is
     * tapped. Only the value "RelatedTopic" leads to a TopicsFragment.
     */
    private String mResImgDetNxtFrag = "";
    /**
     * Four parallel lists of medical topic shortcuts, loaded in onCreateView, so that removing a
     * favorite can also remove a shortcut with the same title at the same index.
     */
    private List<String> mResImgDetSectionList;
    private List<String> mResImgDetShortcutUrlList;
    private List<String> mResImgDetShortcutTopicList;
    private List<String> mResImgDetShortcutChapterList;
    /**
     * Category from the "type" argument, read only on the "figures/images" path. When a favorite
     * is saved, "Images" and "Figures" are replaced by localized labels.
     */
    private String parentType = "";
    private Context mResImgDetContext;

    private TextView mResImgDetTvCopyRight;
    private ImageView mResImgDetIvLcAbout;
    private ScrollView scrollView;
    private ImageView mResImgDetIvPrint;
    private DbHelper mResImgDetdbHelper;
    /**
     * Related topic name and id come from the database row. They are filled only when the JSON
     * entry for this title has no topic locations.
     */
    private String mRelatedTopicName;
    private String mRelatedTopicID;
    TextView mLCitationText;

    private TextView errtextview2;
    /**
     * Error page shown in place of scrollView when the image must be downloaded but there is no
     * connection. button1 opens Wi-Fi settings and button2 goes back.
     */
    private LinearLayout mErrorPage;
    ProgressBar progress;
    private LinearLayout mLLLocation;
    Boolean isInternetPresent;
    Button button1, button2;

    /**
     * Topic names and topic ids are kept in two parallel lists for RecyclerLocationAdapter; index
     * i of both describes the same location row.
     */
    List<TopicLocations> multiLocation;
    ArrayList<String> multiLocationCount;
    RecyclerView locationRecyclerView;
    ArrayList<String> mutiLocationTopic;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.resource_image_detail, container, false);
        // Set by each branch that shows content and cleared when the offline error page replaces
        // it. It decides whether a "Resources_View" analytics event is posted.
        boolean trackscreen = false;

        // The value "figures/images" selects the first branch, where title, type and url arrive as
        // separate arguments. Any other value, or none, uses the "mediaResponse" argument.
        String fragmentType = (String) getArguments().getSerializable("SearchActivity");

        mResImgDetIvImage = (TouchImageView) rootView.findViewById(R.id.ivRidImage);
        // Looked up on the activity because the toolbar sits outside this fragment's inflated
        // layout.
        mResImgDetTxt = (TextView) getActivity().findViewById(R.id.toolbartext);
        mResImgDetIvBmShare = (ImageView)  rootView.findViewById(R.id.mIvBmbShare);
        mResImgDetIvBmFav = (ImageView)  rootView.findViewById(R.id.mIvBmbFavorite);
        mResImgDetIvBmNxt = (ImageView)  rootView.findViewById(R.id.mIvBmbNext);
        mResImgDetIvBmPrev = (ImageView)  rootView.findViewById(R.id.mIvBmbPrevious);
        mResImgDetIvDesc = (TextView) rootView.findViewById(R.id.ivDescription);
        mResImgDetTvCopyRight = (TextView) rootView.findViewById(R.id.mTvCopyRight);
        mResImgDetIvLcAbout = (ImageView)  rootView.findViewById(R.id.mIvLcAbout);
        scrollView=(ScrollView) rootView. findViewById(R.id.fullscreen_scrollview);
        mLLLocation=(LinearLayout) rootView.findViewById(R.id.mLLLocation);
        mResImgDetIvPrint = (ImageView)  rootView.findViewById(R.id.mIvLcPrint);
        TextView mResImgDetTvTitle = (TextView)  rootView.findViewById(R.id.mTvTitle);
        mLCitationText = (TextView)rootView.findViewById(R.id.mLCitationText);

        // Connectivity is checked only once, here. If the error page is shown, it stays until the
        // fragment is created again; button1 only opens settings.
        isInternetPresent = new ConnectionDetector(getActivity().getApplicationContext()).isConnectingToInternet();

        mErrorPage = (LinearLayout)  rootView.findViewById(R.id.mErrorPage);
        errtextview2 = (TextView)rootView.findViewById(R.id.errtextview2);
        button1 = (Button)rootView.findViewById(R.id.button1);
        button2 = (Button)rootView.findViewById(R.id.button2);
        progress=(ProgressBar)rootView.findViewById(R.id.progress);
        locationRecyclerView=(RecyclerView)rootView.findViewById(R.id.location_listview);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);

        // If building the store or the database helper throws, the exception is only logged and
        // creation carries on.
        try
        {
            ProfessionalApplication application = (ProfessionalApplication) getActivity().getApplication();

            mResImgDetdbHelper = new DbHelper(getActivity().getApplicationContext());

            mResImgDetStore = StorageUtil.getInstance(getActivity().getApplicationContext());
            mResImgDetContext = getActivity().getApplicationContext();
        }
        catch(Exception ex)
        {
            Log.w("EXCEPTION", ex);
        }

        // Favorites are loaded into memory once; onClick edits these same list objects and writes
        // them back with putListString.
        mResImgDetFavResCategoryList = mResImgDetStore.getListString("resourceCategoryName_fav");
        mResImgDetFavResTopicList = mResImgDetStore.getListString("resourceTopicName_fav");
        mResImgDetFavResUrlList = mResImgDetStore.getListString("resourceTopicUrl_fav");

        // Root folder for downloaded content. Both the offline image files and the Json metadata
        // folder read by getImagesList sit under it.
        File outputFile = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");

        // This argument is a MediaResponse or a String URL; each is handled by its own instanceof
        // branch below.
        Serializable obj = getArguments().getSerializable("mediaResponse");

        if("figures/images".equalsIgnoreCase(fragmentType))
        {
            trackscreen = true;

            mResImgDetTitle = (String) getArguments().getSerializable("title");
            parentType = (String) getArguments().getSerializable("type");
            // With "ImagesOnDevice" or "ImagesFigureOnly", the image is read from disk whatever
            // the connectivity. The progress bar is hidden at once because nothing is downloaded.
            if (mResImgDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || mResImgDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                progress.setVisibility(View.GONE);

                mResImgDetUrl = (String) getArguments().getSerializable("url");
                String path = outputFile.getAbsolutePath();
                mResImgDetUrl= "file://"+path+"/"+mResImgDetUrl.substring(mResImgDetUrl.indexOf("~"));
            } else if (!isInternetPresent) {
                // The network is needed here but missing: content is hidden, the error page is
                // raised above it, and analytics is switched off.
                scrollView.setVisibility(View.GONE);
                mErrorPage.setVisibility(View.VISIBLE);
                mErrorPage.bringToFront();
                errtextview2.setText(R.string.not_connected);
                trackscreen = false;
            } else {
                scrollView.setVisibility(View.VISIBLE);
                mResImgDetUrl = (String) getArguments().getSerializable("url");
            }
            getImagesList();
        }
        else
        {
            // Tracked unless the offline error page is shown
            trackscreen = true;

            // A MediaResponse argument carries its own title and URL, so no "title" or "url"
            // argument is read here.
            if(obj instanceof MediaResponse)
            {
                trackscreen = true;

                MediaResponse mResponse = (MediaResponse) getArguments().getSerializable("mediaResponse");

                mResImgDetTitle = mResponse.getTitle();
                if (mResImgDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || mResImgDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                    progress.setVisibility(View.GONE);
                    mResImgDetUrl = mResponse.getUrl();
                    String path = outputFile.getAbsolutePath();
                    mResImgDetUrl= "file://"+path+"/"+mResImgDetUrl.substring(mResImgDetUrl.indexOf("~"));
                } else if (!isInternetPresent) {
                    scrollView.setVisibility(View.GONE);
                    mErrorPage.setVisibility(View.VISIBLE);
                    mErrorPage.bringToFront();
                    errtextview2.setText(R.string.not_connected);
                    trackscreen = false;
                } else {
                    scrollView.setVisibility(View.VISIBLE);
                    mResImgDetUrl = mResponse.getUrl();
                }
                getImagesList();
            }

            // The object cannot be both a MediaResponse and a String, so at most one of the two
            // blocks runs. If it is neither, title and URL stay "".
            if(obj instanceof String)
            {
                trackscreen = true;

                mResImgDetUrl = (String) obj;
                // The try covers a URL with no "~" and a missing "figure_name" argument; in both
                // cases the problem is only logged.
                try {
                    if (mResImgDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || mResImgDetStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                        progress.setVisibility(View.GONE);

                        mResImgDetUrl = (String) obj;
                        mResImgDetUrl = "file://" + outputFile.getAbsolutePath() + "/" + mResImgDetUrl.substring(mResImgDetUrl.indexOf("~"));

                    } else if (!isInternetPresent) {
                        scrollView.setVisibility(View.GONE);
                        mErrorPage.setVisibility(View.VISIBLE);
                        mErrorPage.bringToFront();
                        errtextview2.setText(R.string.not_connected);
                        trackscreen = false;
                    } else {
                        scrollView.setVisibility(View.VISIBLE);
                        mResImgDetUrl = (String) obj;
                    }

                    // In this path the title comes from "figure_name". It is set after the URL
                    // checks but before getImagesList, which matches JSON entries by this title.
                    mResImgDetTitle = (String) getArguments().getString("figure_name");
                    getImagesList();
                }catch (Exception e) {
                    Log.w("EXCEPTION", e);
                }
            }
        }
        // Favorite state is matched by title, not URL, so two items sharing a title share one
        // favorite icon state.
        if(!mResImgDetFavResTopicList.contains(mResImgDetTitle)) mResImgDetIvBmFav.setImageResource(R.drawable.bm_favorite_inactive);
        else mResImgDetIvBmFav.setImageResource(R.drawable.favoriteactive);

        // Titles can contain HTML markup, so they are rendered through Html.fromHtml in both the
        // toolbar and the on-page title.
        mResImgDetTxt.setText(Html.fromHtml(mResImgDetTitle));
        AccessibilityUtils.setAccessibilityForTextView(mResImgDetTxt);
        mResImgDetTvTitle.setText(Html.fromHtml(mResImgDetTitle));

        // Called on every path, including the error-page one, where the URL may still be "".
        loadImage(mResImgDetUrl);
        if(trackscreen)
        {
            // When tracking, the "Clicked" argument must be present, otherwise requireNonNull
            // throws. "ImagesClicked" is reported as "Image" and anything else as "Figure".
            if(Objects.requireNonNull(getArguments().getString("Clicked")).equalsIgnoreCase("ImagesClicked"))
            {
                AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(mResImgDetTitle), "Image", "");
            }
            else
            {
                AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(mResImgDetTitle), "Figure", "");
            }
        }

        try
        {
            // Hides the reader navigation drawer while this screen is shown. If the activity has
            // no such view, the failure is only logged.
            NavigationView mReaderNavView = (NavigationView) getActivity().findViewById(R.id.navViewReader);
            mReaderNavView.setEnabled(true);
            mReaderNavView.setVisibility(View.GONE);
        }
        catch(Exception ex)
        {
            Log.w("EXCEPTION", ex);
        }
        // Shortcut lists are loaded so that removing a favorite can also drop a pinned shortcut
        // with the same title.
        mResImgDetShortcutTopicList = mResImgDetStore.getListString("medicalTopicName_shortcuts");
        mResImgDetShortcutUrlList = mResImgDetStore.getListString("medicalTopicUrl_shortcuts");
        mResImgDetSectionList = mResImgDetStore.getListString("medicalSectionName_shortcuts");
        mResImgDetShortcutChapterList = mResImgDetStore.getListString("medicalChapterName_shortcuts");

        mResImgDetIvLcAbout.setOnClickListener(this);
        mResImgDetIvPrint.setOnClickListener(this);
        mResImgDetIvBmNxt.setOnClickListener(this);
        mResImgDetIvBmPrev.setOnClickListener(this);
        mResImgDetIvBmFav.setOnClickListener(this);
        mResImgDetIvBmShare.setOnClickListener(this);



        return rootView;
    }

    private void loadImage( final String mUrl){
        try {
            String newUrl = mUrl.replaceAll(" ", "%20");
            Picasso.with(mResImgDetContext)
                    .load(newUrl)
                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                    .networkPolicy(NetworkPolicy.NO_CACHE)
                    .placeholder(R.drawable.background)
                    .error(R.drawable.background)
                    .into(mResImgDetIvImage, new Callback() {
                        @Override
                        public void onSuccess() {

                            progress.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            // Hidden before the retry starts, so no spinner shows while the raw
                            // URL loads.
                            progress.setVisibility(View.GONE);
                            Picasso.with(mResImgDetContext)
                                    .load(mUrl)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE)
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .placeholder(R.drawable.background)
                                    .error(R.drawable.connect)
                                    .resize(80,80)
                                    .into(mResImgDetIvImage);
                        }
                    });
        }
        catch(Exception e){
            Log.w("Exception",e);
        }
    }

    /**
     * Runs before onCreateView, so the toolbar still shows the previous screen's title. That text
     * becomes mResImgDetParentTitle for restoring later.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);

        try
        {
            mResImgDetTxt = (TextView) activity.findViewById(R.id.toolbartext);
            mResImgDetParentTitle = mResImgDetTxt.getText().toString();
        }
        catch(Exception ex)
        {
            Log.w("EXCEPTION", ex);
        }
    }

    /**
     * Puts a section title back in the shared toolbar when this screen goes away. When the About
     * flag is set, it shows this item's title. When the parent title is a real section, it picks
     * by "Home" and then "ResourceClicked". Otherwise it tries the "Clicked" argument, then
     * "Home", "HomeFav" and "HomeRecycleFav", and defaults to the images label.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();

        try
        {
            // "AboutClicked" is a one-shot flag: clearing it here means the next detach takes the
            // normal restore path.
            if(mResImgDetStore.getBoolean("AboutClicked"))
            {
                mResImgDetStore.setBoolean("AboutClicked", false);

                // mResImgDetTitle starts as "", so the parent title is used only when an argument
                // set the title to null.
                if(mResImgDetTitle != null)
                {
                    mResImgDetTxt.setText(mResImgDetTitle);
                }
                else
                {
                    mResImgDetTxt.setText(mResImgDetParentTitle);
                }
            }
            else
            {
                // Reached only when the parent title is non-empty and not the About title. The
                // first matching "Home" value wins; "ResourceClicked" is checked only when no
                // "Home" value matched.
                if(!(mResImgDetParentTitle.equalsIgnoreCase("")) && !(mResImgDetParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))))
                {
                    if(mResImgDetStore.getString("Home").equalsIgnoreCase("Videos"))
                    {
                        mResImgDetTxt.setText(R.string.videos);

                    }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("Resources"))
                    {
                        mResImgDetTxt.setText(R.string.resources);

                    }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("Settings"))
                    {
                        mResImgDetTxt.setText(R.string.settings);

                    }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("News"))
                    {
                        mResImgDetTxt.setText(R.string.news);

                    }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("Favorites"))
                    {
                        mResImgDetTxt.setText(R.string.favourites);

                    }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("Calculator"))
                    {
                        mResImgDetTxt.setText(R.string.clinical_calculators);

                    }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                    {
                        mResImgDetTxt.setText(R.string.medical_topics);

                    }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("AppsList"))
                    {
                        mResImgDetTxt.setText(R.string.related_apps);

                    }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("About"))
                    {
                        mResImgDetTxt.setText(R.string.about_the_merck_manuals);

                    }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("FAQ"))
                    {
                        mResImgDetTxt.setText(R.string.faq);

                    }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("SyncNow"))
                    {
                        mResImgDetTxt.setText(R.string.sync_now);

                    }
                    else if(mResImgDetStore.getString("ResourceClicked").equalsIgnoreCase("ResImage"))
                    {
                        mResImgDetTxt.setText(getString(R.string.images));
                        // Resets "ResourceClicked" to "Resource" so the Images or Figures label is
                        // applied only once.
                        mResImgDetStore.setString("ResourceClicked","Resource");
                    }
                    else if(mResImgDetStore.getString("ResourceClicked").equalsIgnoreCase("ResFigures"))
                    {
                        mResImgDetTxt.setText(getString(R.string.figures));
                        mResImgDetStore.setString("ResourceClicked","Resource");
                    }
                    else
                    {
                        mResImgDetTxt.setText(mResImgDetParentTitle);
                    }
                }
                else if(getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("FiguresClicked"))
                {
                    mResImgDetTxt.setText(getString(R.string.figures));
                }
                else if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("ImagesClicked"))
                {
                    mResImgDetTxt.setText(getString(R.string.images));
                }
                else if(mResImgDetStore.getString("Home").equalsIgnoreCase("AppsList"))
                {
                    mResImgDetTxt.setText(R.string.related_apps);
                }
                else if(mResImgDetStore.getString("Home").equalsIgnoreCase("Videos"))
                {
                    mResImgDetTxt.setText(R.string.videos);

                }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("Resources"))
                {
                    mResImgDetTxt.setText(R.string.resources);

                }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("Settings"))
                {
                    mResImgDetTxt.setText(R.string.settings);

                }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("News"))
                {
                    mResImgDetTxt.setText(R.string.news);

                }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("Favorites"))
                {
                    mResImgDetTxt.setText(R.string.favourites);

                }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("Calculator"))
                {
                    mResImgDetTxt.setText(R.string.clinical_calculators);

                }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
                {
                    mResImgDetTxt.setText(R.string.medical_topics);

                }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("About"))
                {
                    mResImgDetTxt.setText(R.string.about_the_merck_manuals);

                }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("FAQ"))
                {
                    mResImgDetTxt.setText(R.string.faq);

                }else if(mResImgDetStore.getString("Home").equalsIgnoreCase("SyncNow"))
                {
                    mResImgDetTxt.setText(R.string.sync_now);

                }
                else if(mResImgDetStore.getString("HomeFav").equalsIgnoreCase("ImageFavorite"))
                {
                    mResImgDetTxt.setText(R.string.resources_fav);

                }else if(mResImgDetStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites"))
                {
                    mResImgDetTxt.setText(R.string.favourites);

                }
                else
                {
                    mResImgDetTxt.setText(getString(R.string.images));
                }
                // Accessibility is reapplied only on this non-About path, after the title text has
                // changed.
                AccessibilityUtils.setAccessibilityForTextView(mResImgDetTxt);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Each time the screen returns to the front, for example back from About or a topic, the
     * shared toolbar is reset to this item's title, because those screens overwrite it.
     */
    @Override
    public void onResume() {
        super.onResume();

        try
        {
            mResImgDetTxt = (TextView) getActivity().findViewById(R.id.toolbartext);
            mResImgDetTxt.setText(Html.fromHtml(mResImgDetTitle));
            AccessibilityUtils.setAccessibilityForTextView(mResImgDetTxt);
        }
        catch (Exception e){
            Log.w("EXCEPTION",e);
        }
    }

    @Override
    public String getText() {
        return mResImgDetTvCopyRight.getText().toString()+"\n"+mResImgDetIvDesc.getText().toString();
    }

    /**
     * Gives the currently displayed bitmap, or null before any drawable is set. The cast expects
     * the drawable to be a BitmapDrawable.
     */
    @Override
    public Bitmap getImage() {
        if(mResImgDetIvImage.getDrawable() != null)
        {
            BitmapDrawable bmDrawable = (BitmapDrawable) mResImgDetIvImage.getDrawable();
            return bmDrawable.getBitmap();
        }
        else
        {
            return null;
        }
    }


    /**
     * Routes clicks by comparing view identity with the fields set in onCreateView.
     */
    @Override
    public void onClick(View v) {
        if(v == button1){
            FileUtils.openWifiSettings(getActivity());
        }else if(v == button2){
            getActivity().onBackPressed();
        } else if(v == mResImgDetIvLcAbout){
            // The bundle gets the old value before it is updated, so the first About tap passes ""
            // and later taps pass "AboutHomeFragment".
            Bundle aboutBundle = new Bundle();
            aboutBundle.putString("nextFragment", mResImgDetNxtFrag);
            mResImgDetNxtFrag = "AboutHomeFragment";
            AboutHomeFragment aboutHome = new AboutHomeFragment();
            aboutHome.setArguments(aboutBundle);
            addFragment(aboutHome, "AboutHomeFragment", "homeFragment1");
            // Next becomes visible so that it can reopen About from this screen.
            mResImgDetIvBmNxt.setVisibility(View.VISIBLE);
        }
        else if(v == mResImgDetIvPrint){
            doPhotoPrint();
        }
        else if(v == mResImgDetIvBmNxt){
            // After About has been visited, Next reopens it. Otherwise a related topic opens only
            // when the value is "RelatedTopic" and the id or name is non-empty; in any other case
            // Next does nothing.
            if("AboutHomeFragment".equals(mResImgDetNxtFrag))
            {
                Bundle aboutBundle = new Bundle();
                aboutBundle.putString("nextFragment", mResImgDetNxtFrag);
                AboutHomeFragment aboutHome = new AboutHomeFragment();
                aboutHome.setArguments(aboutBundle);
                addFragment(aboutHome, "AboutHomeFragment", "resourceImageDetail");
            }
            else if("RelatedTopic".equals(mResImgDetNxtFrag)
                    && (!mRelatedTopicID.isEmpty() || !mRelatedTopicName.isEmpty() || !("".equals(mRelatedTopicID)) || !("".equals(mRelatedTopicName))))
            {
                TopicsFragment topicsFragment = new TopicsFragment();
                Bundle bundle = new Bundle();
                bundle.putString("topicName", mRelatedTopicName);
                bundle.putString("topicId", mRelatedTopicID);
                topicsFragment.setArguments(bundle);
                addFragment(topicsFragment, "resourceImageDetail", "RelatedTopic");
            }
        }else if(v == mResImgDetIvBmPrev){
            getActivity().onBackPressed();
        }else if (v == mResImgDetIvBmFav)
        {

            // Three stored Favorite1Items slots; when the favorite being removed has the same name
            // as a slot, that slot is cleared to null.
            Favorite1Items favsearchitem = (Favorite1Items) mResImgDetStore.getObject("Favorite1", Favorite1Items.class);
            Favorite1Items favsearchitem1 = (Favorite1Items) mResImgDetStore.getObject("Favorite2", Favorite1Items.class);
            Favorite1Items favsearchitem2 = (Favorite1Items) mResImgDetStore.getObject("Favorite3", Favorite1Items.class);

            // The current lists are written back once before the toggle and again after it changes
            // them.
            mResImgDetStore.putListString("resourceCategoryName_fav", mResImgDetFavResCategoryList);
            mResImgDetStore.putListString("resourceTopicName_fav", mResImgDetFavResTopicList);
            mResImgDetStore.putListString("resourceTopicUrl_fav", mResImgDetFavResUrlList);

            // Toggle: a title not yet saved is appended to the ends of all three lists, keeping
            // their indexes aligned, and the icon turns active.
            if(!mResImgDetFavResTopicList.contains(mResImgDetTitle))
            {
                mResImgDetFavResTopicList.add(mResImgDetTitle);
                mResImgDetFavResUrlList.add(mResImgDetUrl);
                // Exactly one category is always appended so that the lists stay the same length.
                // The order is parentType (localized for "Images" and "Figures"), then the parent
                // toolbar title, then "".
                if(parentType!=null&&(!"".equals(parentType))) {
                    if("Images".equals(parentType))
                        parentType= mResImgDetContext.getString(R.string.images);
                    else if("Figures".equals(parentType))
                        parentType= mResImgDetContext.getString(R.string.figures);
                    mResImgDetFavResCategoryList.add(parentType);
                }else  {
                    if(mResImgDetParentTitle!=null)
                        mResImgDetFavResCategoryList.add(mResImgDetParentTitle);
                    else
                        mResImgDetFavResCategoryList.add("");
                }

                mResImgDetStore.putListString("resourceCategoryName_fav", mResImgDetFavResCategoryList);
                mResImgDetStore.putListString("resourceTopicName_fav", mResImgDetFavResTopicList);
                mResImgDetStore.putListString("resourceTopicUrl_fav", mResImgDetFavResUrlList);

                mResImgDetIvBmFav.setImageResource(R.drawable.favoriteactive);

            }
            else if(mResImgDetFavResTopicList.contains(mResImgDetTitle))
            {
                // indexOf finds the first match only, so if a title were stored twice, one removal
                // would leave the later copy.
                int position = mResImgDetFavResTopicList.indexOf(mResImgDetTitle);

                if(position != -1)
                {
                    if(favsearchitem.getName() != null && favsearchitem.getName().equals(mResImgDetFavResTopicList.get(position)))
                    {
                        mResImgDetStore.putObject("Favorite1", null);
                    }
                    if(favsearchitem1.getName() != null && favsearchitem1.getName().equals(mResImgDetFavResTopicList.get(position)))
                    {
                        mResImgDetStore.putObject("Favorite2", null);
                    }
                    if(favsearchitem2.getName() != null && favsearchitem2.getName().equals(mResImgDetFavResTopicList.get(position)))
                    {
                        mResImgDetStore.putObject("Favorite3", null);
                    }
                    mResImgDetFavResCategoryList.remove(position);
                    mResImgDetFavResTopicList.remove(position);
                    mResImgDetFavResUrlList.remove(position);

                    mResImgDetStore.putListString("resourceCategoryName_fav", mResImgDetFavResCategoryList);
                    mResImgDetStore.putListString("resourceTopicName_fav", mResImgDetFavResTopicList);
                    mResImgDetStore.putListString("resourceTopicUrl_fav", mResImgDetFavResUrlList);

                    if (mResImgDetShortcutTopicList != null && !(mResImgDetShortcutTopicList.isEmpty()))
                    {
                        int shortcutpos = mResImgDetShortcutTopicList.indexOf(mResImgDetTitle);

                        if (shortcutpos != -1)
                        {
                            // "pinnedCount" counts pinned shortcuts at the front of the list.
                            // Removing one below that index lowers it by one. For example, a count
                            // of 3 with the match at index 1 becomes 2, while a match at index 4
                            // leaves 3.
                            int val = mResImgDetStore.getInt("pinnedCount");
                            if (shortcutpos < val)
                            {
                                mResImgDetStore.setInt("pinnedCount", val - 1);
                            }

                            // All four shortcut lists drop the same index and are then saved,
                            // keeping them aligned.
                            mResImgDetShortcutTopicList.remove(shortcutpos);
                            mResImgDetShortcutUrlList.remove(shortcutpos);
                            mResImgDetSectionList.remove(shortcutpos);
                            mResImgDetShortcutChapterList.remove(shortcutpos);

                            mResImgDetStore.putListString("medicalTopicUrl_shortcuts", mResImgDetShortcutUrlList);
                            mResImgDetStore.putListString("medicalTopicName_shortcuts", mResImgDetShortcutTopicList);
                            mResImgDetStore.putListString("medicalSectionName_shortcuts", mResImgDetSectionList);
                            mResImgDetStore.putListString("medicalChapterName_shortcuts", mResImgDetShortcutChapterList);
                        }
                    }


                }
                // The icon turns inactive after removal, even if no index was found.
                mResImgDetIvBmFav.setImageResource(R.drawable.bm_favorite_inactive);
            }

        }
        else if (v == mResImgDetIvBmShare)
        {


        }

    }
    /**
     * Prints the whole scrollable content, not just the visible part, through the system print
     * flow, scaled to fit the page. The item title is used as the print job name.
     */
    private void doPhotoPrint() {
        PrintHelper photoPrinter = new PrintHelper(getActivity());
        photoPrinter.setScaleMode(PrintHelper.SCALE_MODE_FIT);
        Bitmap bitmap = captureScreenshot(scrollView);
        photoPrinter.printBitmap(mResImgDetTitle, bitmap);
    }

    /**
     * The bitmap size comes from the scroll view's first child, so it covers the full scrolled
     * height. The location list is hidden while drawing so that it is left off the print, then
     * shown again. Returns null if capture throws.
     */
    public Bitmap captureScreenshot(View scrollView){
        Bitmap bitmap=null;
        try {
            View contentView = this.scrollView;
            mLLLocation.setVisibility(View.GONE);
            bitmap = getBitmapFromView(contentView, this.scrollView.getChildAt(0)
                    .getHeight(), this.scrollView.getChildAt(0).getWidth());
            scrollView.setDrawingCacheEnabled(false);
            ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOS);
            mLLLocation.setVisibility(View.VISIBLE);
        }
        catch (Exception e)
        {
            Log.w("Exception",e);
        }
        return bitmap;
    }

    /**
     * Draws the view onto a new ARGB_8888 bitmap, putting the background drawable down first, or
     * white when there is none, so the print has no transparent areas. At 4 bytes per pixel,
     * 1080x3200 content takes 1080*3200*4 = 13,824,000 bytes, about 13.8 MB.
     */
    private Bitmap getBitmapFromView(View view, int totalHeight, int totalWidth){
        Bitmap returnedBitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null)
            bgDrawable.draw(canvas);
        else
            canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return returnedBitmap;
    }


    private void getImagesList() {
        try {
            File outputFile = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");

            File nouseFullPath = new File(outputFile.getAbsolutePath(), "Json");
            File yourFile;
            if(getArguments().getString("Clicked").equalsIgnoreCase("FiguresClicked"))
            {
                yourFile = new File(nouseFullPath.getAbsolutePath(), "figures.json");
            }
            else yourFile = new File(nouseFullPath.getAbsolutePath(), "images.json");
            // When the content folder is missing, the fragment is popped from the back stack, and
            // execution still continues to the file read below.
            if(!outputFile.exists()){
                getFragmentManager().popBackStack();
            }
            String jsonStr = HomeActivity.readFile(yourFile.getAbsolutePath());
            Gson gson = new Gson();
            // Guava's TypeToken supplies the generic List<MediaResponse> type, which Gson needs to
            // build a typed list rather than raw maps.
            List<MediaResponse> responseList = gson.fromJson(jsonStr, new TypeToken<List<MediaResponse>>() {
            }.getType());

            if (responseList != null) {
                // The loop does not stop at the first match, so when several entries share the
                // title, the last one's text and locations stay shown.
                for (int i = 0; i < responseList.size(); i++) {
                    MediaResponse mediaResponse = responseList.get(i);
                    if (mResImgDetTitle.equalsIgnoreCase(mediaResponse.getTitle())) {
                        if (mediaResponse.getTopicLocations() != null) {
                            List<TopicLocations> topicLocationsList = mediaResponse.getTopicLocations();
                            mResImgDetIvDesc.setText(Html.fromHtml(mediaResponse.getDescription()));
                            mLCitationText.setText(Html.fromHtml(mediaResponse.getCopyright()));
                            setListView(topicLocationsList);

                        } else {
                            DbData mResImgDetUdbItems = mResImgDetdbHelper.getSingleDataWithFigureTitle(mResImgDetTitle);
                            if (mResImgDetUdbItems != null) {
                                mRelatedTopicName = mResImgDetUdbItems.getRelatedTopicName();
                                mRelatedTopicID = mResImgDetUdbItems.getRelatedTopicId();
                                mResImgDetIvDesc.setText(Html.fromHtml(mResImgDetUdbItems.getFiguresDescription()));
                                mLCitationText.setText(Html.fromHtml(mResImgDetUdbItems.getFiguresCopyright()));

                                // Single-item lists, so the same adapter shows the one related
                                // topic as a location row.
                                multiLocationCount = new ArrayList<>();
                                mutiLocationTopic=new ArrayList<>();

                                multiLocationCount.add(mRelatedTopicName);
                                mutiLocationTopic.add(mRelatedTopicID);
                                callRecyclerAdapter(multiLocationCount,mutiLocationTopic);

                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies each TopicLocations name and id into two parallel lists. A null list gives an adapter
     * with no rows.
     */
    private void setListView(List<TopicLocations> topicLocationsList) {

        multiLocation=new ArrayList<>();
        multiLocationCount = new ArrayList<>();
        mutiLocationTopic=new ArrayList<>();

        multiLocation = topicLocationsList;

        if(multiLocation!=null) {
            for (int i = 0; i < multiLocation.size(); i++) {
                multiLocationCount.add(multiLocation.get(i).getTopicName());
                mutiLocationTopic.add(multiLocation.get(i).getTopicId());
            }
        }callRecyclerAdapter(multiLocationCount,mutiLocationTopic);
    }

    /**
     * A new adapter replaces any earlier one on each call. setHasFixedSize tells the RecyclerView
     * that changes to its items do not change its own size.
     */
    private void callRecyclerAdapter(ArrayList<String> multiLocationCount, ArrayList<String> mutiLocationTopic)
    {
        RecyclerLocationAdapter recyclerLocationAdapter=new RecyclerLocationAdapter(getActivity(),multiLocationCount,mutiLocationTopic);
        locationRecyclerView.setHasFixedSize(true);
        locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        locationRecyclerView.setAdapter(recyclerLocationAdapter);
    }
}
