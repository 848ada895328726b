/*
 * Shows one table from the locally stored content in a WebView, opened at the table's anchor, with
 * a bottom bar for back, forward, favorite, share and an about page. onCreateView turns the
 * fragment arguments into a relative path under the content folder and loads it as a file URL. The
 * WebViewClient keeps navigation in-app and, once a page finishes loading, runs a script that
 * expands and scrolls to the anchor. The favorite lists are read from StorageUtil at creation and
 * edited in memory, then written back when the favorite icon is tapped. getTablesList reads
 * tables.json to list other topics that hold the same table, and onDetach restores the toolbar
 * title from stored navigation keys.
 */
package com.mivonia.veterinary.ui.resources;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.analytics.AnalyticsUtils;
import com.mivonia.veterinary.common.BaseFragment;
import com.mivonia.veterinary.model.Favorite1Items;
import com.mivonia.veterinary.model.MediaResponse;
import com.mivonia.veterinary.model.TopicLocations;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.resources.adapter.RecyclerLocationAdapter;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class ResourceTableDetail extends BaseFragment implements View.OnClickListener
{
	/**
	 * Toolbar title view of the host activity, not of this fragment's layout; onAttach,
	 * onCreateView and onDetach all read or reset its text.
	 */
	private TextView mResTabDetTxt;
	/**
	 * Toolbar text captured before this fragment replaces it with the table title; onDetach falls
	 * back on it.
	 */
	private String mResTabDetParentTitle = "";
	String mResTabDetTitle = "";
	/**
	 * Table anchor id taken from the arguments; in the MediaResponse case it becomes the part
	 * after '#' in the page path.
	 */
	String mResTabDetUrl = "";
	private ImageView mResTabDetIvLcAbout, mResTabDetIvBmNxt, mResTabDetIvBmPrevious, mResTabDetIvBmFav, mResTabDetIvBmShare;
	private WebView mResTabDetWebView;
	private ProfessionalApplication mResTabDetApplication;
	private StorageUtil mResTabDetStore;
	/**
	 * Parallel lists: the same index in each refers to one favorite, so every add or remove must
	 * touch all three together.
	 */
	private List<String> mResTabDetFavResCategoryList, mResTabDetFavResTopicList, mResTabDetFavResUrlList;
	/**
	 * Four parallel shortcut lists kept in step by index, like the favorite lists; only the
	 * favorite-removal path in onClick changes them.
	 */
	private List<String> mResTabDetShortcutTopicList, mResTabDetShortcutSecList, mResTabDetShortcutChapList, mResTabDetShortcutUrlList;
	/**
	 * True while the in-memory favorite lists hold this table but storage does not yet; the next
	 * favorite tap saves the lists and clears it.
	 */
	private boolean mResTabDetAdded = false;
	/**
	 * Set to "AboutHomeFragment" once the about icon is tapped, so the forward icon can reopen
	 * that page when web history has no forward entry.
	 */
	private String mResTabDetNxtFrag = "";
	/**
	 * Page path relative to the content root, such as "abc.html?src=tables#t1"; it is also what
	 * gets saved as the favorite's URL.
	 */
	private String mResTabDetSectionId = "";
	private RelativeLayout mResTabDetBarLayout;
	private File mResTabDetFRoot;
	/**
	 * Anchor id without the '#', used by onPageFinished when the loaded URL contains "false".
	 */
	private String mTagString = "";
	private String mTagTopicid = "";
	RecyclerView locationRecyclerView;
	LinearLayout mLocationLinear;
	/**
	 * Locations for this table from tables.json; the two lists below hold their names and ids in
	 * the same order for the adapter.
	 */
	List<TopicLocations> multiLocation;
	ArrayList<String> multiLocationCount, mutiLocationTopic;

	@Override
	@SuppressLint({"SetJavaScriptEnabled", "ObsoleteSdkInt"})
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Read before this fragment changes the toolbar, so the previous title can be restored
		// later.
		mResTabDetTxt = getActivity().findViewById(R.id.toolbartext);
		if (mResTabDetTxt != null)
		{
			mResTabDetParentTitle = mResTabDetTxt.getText().toString();
		}
		View view = inflater.inflate(R.layout.tables_layout, container, false);
		try
		{
			mResTabDetApplication = (ProfessionalApplication) getActivity().getApplication();
			mResTabDetStore = StorageUtil.getInstance(getActivity().getApplicationContext());
		} catch (Exception e)
		{
			Log.w("EXCEPTION", e);
		}
		// Lifts all StrictMode thread checks for this thread, so disk and network work on the main
		// thread, such as the file read in getTablesList, is not flagged.
		if (android.os.Build.VERSION.SDK_INT > 9)
		{
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		mResTabDetWebView = view.findViewById(R.id.wvFcwWebVw);
		mResTabDetIvLcAbout = view.findViewById(R.id.mIvLcAbout);
		mResTabDetIvBmNxt = view.findViewById(R.id.mIvBmbNext);
		mResTabDetIvBmPrevious = view.findViewById(R.id.mIvBmbPrevious);
		mResTabDetIvBmFav = view.findViewById(R.id.mIvBmbFavorite);
		mResTabDetIvBmShare = view.findViewById(R.id.mIvBmbShare);
		locationRecyclerView = (RecyclerView) view.findViewById(R.id.location_listview);
		mLocationLinear = (LinearLayout) view.findViewById(R.id.mLocationLinear);
		mResTabDetBarLayout = view.findViewById(R.id.pBarLayout);

		// A 1 percent initial scale, together with overview mode and wide viewport set below,
		// starts the table zoomed out to the screen width.
		mResTabDetWebView.setInitialScale(1);

		//Dark mode for web view
		if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
			// Only the night-mode bits of uiMode are compared; any other value, such as undefined,
			// leaves force-dark at its default.
			int nightModeFlags =
					getResources().getConfiguration().uiMode &
							Configuration.UI_MODE_NIGHT_MASK;
			switch (nightModeFlags) {
				case Configuration.UI_MODE_NIGHT_YES:
					WebSettingsCompat.setForceDark(mResTabDetWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
					break;

				case Configuration.UI_MODE_NIGHT_NO:
					// Night mode is not active, we're using the light theme
					WebSettingsCompat.setForceDark(mResTabDetWebView.getSettings(), WebSettingsCompat.FORCE_DARK_OFF);
					break;
			}
		}
		// File and content access let the page and its local assets load from file URLs;
		// JavaScript and DOM storage are needed by the anchor script run in onPageFinished.
		mResTabDetWebView.getSettings().setAllowFileAccess(true);
		mResTabDetWebView.getSettings().setAllowContentAccess(true);
		mResTabDetWebView.getSettings().setJavaScriptEnabled(true);
		mResTabDetWebView.getSettings().setDomStorageEnabled(true);
		mResTabDetWebView.getSettings().setLoadsImagesAutomatically(true);
		mResTabDetWebView.getSettings().setBuiltInZoomControls(true);
		mResTabDetWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mResTabDetWebView.getSettings().setDisplayZoomControls(false);
		mResTabDetWebView.getSettings().setSupportZoom(true);
		// Below API 19 a single-column layout is used; from 19 on, overview mode and wide viewport
		// are used instead. Each is set only when not already on.
		if (android.os.Build.VERSION.SDK_INT < 19)
		{
			if (!mResTabDetWebView.getSettings().getLayoutAlgorithm().equals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN))
			{
				mResTabDetWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			}
		} else
		{
			if (!mResTabDetWebView.getSettings().getLoadWithOverviewMode())
			{
				mResTabDetWebView.getSettings().setLoadWithOverviewMode(true);
			}
			if (!mResTabDetWebView.getSettings().getUseWideViewPort())
			{
				mResTabDetWebView.getSettings().setUseWideViewPort(true);
			}
		}
		mResTabDetWebView.setWebChromeClient(new WebChromeClient());

		// Two argument shapes are accepted. A MediaResponse builds the path itself: topicId "abc"
		// and table URL "t1" give "abc.html?src=tables#t1". A String is the title itself, and the
		// "topicId" argument is then used as the path directly.
		Serializable sResponse = getArguments().getSerializable("mediaResponse");
		if (sResponse instanceof MediaResponse)
		{
			MediaResponse response = (MediaResponse) sResponse;
			String topicId = response.getTopicId();
			mResTabDetUrl = response.getTableUrl();
			mResTabDetTitle = response.getTitle();
			mResTabDetSectionId = topicId + ".html?src=tables#" + mResTabDetUrl;
		} else if (sResponse instanceof String)
		{
			mResTabDetSectionId = getArguments().getString("topicId");
			try
			{
				mResTabDetUrl = getArguments().getString("url");
			} catch (Exception e)
			{
				Log.w("EXCEPTION", e);
			}
			mResTabDetTitle = (String) sResponse;
		}

		// Splits on '#' into the topic part and the anchor, and rebuilds the path as topic +
		// "?src=tables#" + anchor. For example, "abc.html#t1" and "abc.html?src=tables#t1" both
		// become "abc.html?src=tables#t1"; a query already there is dropped first, not doubled.
		// mTagString keeps the anchor for onPageFinished. With more than one '#', only the first
		// two pieces are kept.
		if (mResTabDetSectionId != null && mResTabDetSectionId.contains("#")) {
			try
			{
				mTagString = mResTabDetSectionId.split("#")[1];
				mTagTopicid = mResTabDetSectionId.split("#")[0].replace("?src=tables", "");
				mTagString = mResTabDetSectionId.split("#")[1];

				mResTabDetSectionId = mTagTopicid + "?src=tables#" + mTagString;
			} catch (Exception e) {
				Log.w("EXCEPTION", e);
			}
		}

		// The query and fragment stay inside the file path string, for example
		// ".../abc.html?src=tables#t1", and loadUrl then reads them as the URL's query and
		// fragment rather than as part of the file name.
		mResTabDetFRoot = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
		File file = new File(mResTabDetFRoot.getAbsolutePath(), mResTabDetSectionId);


		String filePath = file.getAbsolutePath();
		try
		{
			mResTabDetWebView.loadUrl("file://" + filePath);
		} catch (Exception e)
		{
			Log.w("EXCEPTION", e);
		}

		// The title may hold HTML markup, so it is rendered through Html.fromHtml rather than set
		// as plain text.
		if (mResTabDetTxt != null)
		{
			mResTabDetTxt.setText(Html.fromHtml(mResTabDetTitle));
			AccessibilityUtils.setAccessibilityForTextView(mResTabDetTxt);
		}

		// Must run after the arguments are parsed and the views are found, since it matches on
		// mResTabDetTitle and toggles mLocationLinear.
		getTablesList();

		AnalyticsUtils.getInstance().postEvents(getActivity(), "Resources_View", AnalyticsUtils.getInstance().getTitle(mResTabDetTitle), "Table", "");
		// If the title is not yet a favorite, it is appended to all three lists in memory only and
		// marked as added; the icon keeps its layout image until a tap saves it.
		mResTabDetFavResCategoryList = mResTabDetStore.getListString("resourceCategoryName_fav");
		mResTabDetFavResTopicList = mResTabDetStore.getListString("resourceTopicName_fav");
		mResTabDetFavResUrlList = mResTabDetStore.getListString("resourceTopicUrl_fav");
		if (mResTabDetFavResTopicList.contains(mResTabDetTitle))
		{
			mResTabDetIvBmFav.setImageResource(R.drawable.favoriteactive);
		} else
		{
			mResTabDetFavResTopicList.add(mResTabDetTitle);
			mResTabDetFavResUrlList.add(mResTabDetSectionId);
			mResTabDetFavResCategoryList.add(getString(R.string.tables));
			mResTabDetAdded = true;
		}
		mResTabDetWebView.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
				// The progress bar is shown on every page start and hidden again in
				// onPageFinished.
				mResTabDetBarLayout.setVisibility(View.VISIBLE);
				// The forward icon is shown only while the WebView history has a forward entry.
				if (mResTabDetWebView.canGoForward())
				{
					mResTabDetIvBmNxt.setVisibility(View.VISIBLE);
				} else
				{
					mResTabDetIvBmNxt.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Copied to finals so the dialog's button listener can use them.
				final String finalUrl = url;
				final WebView finalView = view;
				String fileScheme = "file://";
				try
				{
					File root = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
					// Any URL containing "http", including https, goes outside the app. With
					// network a confirm dialog opens it through ACTION_VIEW; without network
					// nothing happens, and the load is still blocked by the return true below.
					if (url.contains("http"))
					{
						if (mResTabDetApplication.isNetworkAvailable())
						{
							new AlertDialog.Builder(getActivity()).setCancelable(false).setMessage(R.string.proceed_outside_app).setNegativeButton(R.string.noThanks, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									dialog.dismiss();
								}
							}).setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int whichButton)
								{
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
									startActivity(intent);
									dialog.dismiss();
								}
							}).show();
						}
					} else
					{
						if (url.contains(fileScheme + mResTabDetFRoot.getAbsolutePath() + "/"))
						{
							String tUrl = url.split(fileScheme + mResTabDetFRoot.getAbsolutePath() + "/")[1];
							String urlValue = URLDecoder.decode(tUrl, "UTF-8");
							try
							{
								if (urlValue.contains("#"))
								{
									String fileUrl = urlValue.split("#")[0];
									String replacedUrl = fileUrl.replace(".html", "");
									File fileUrl1 = new File(root.getAbsolutePath(), fileUrl);
									if (fileUrl1.exists())
									{
										TopicsFragment lf = new TopicsFragment();
										Bundle bundle = new Bundle();
										bundle.putString("topicName", "");
										bundle.putString("topicId", replacedUrl);
										bundle.putString("TableDetail", "ResourceTableDetail");
										lf.setArguments(bundle);
										addFragment(lf, "tableDetail", "RelatedTopic");
									} else
									{
										return true;
									}
								} else
								{
									File fileUrl1 = new File(root.getAbsolutePath(), urlValue);
									if (fileUrl1.exists())
									{
										String replacedUrl = urlValue.replace(".html", "");
										TopicsFragment lf = new TopicsFragment();
										Bundle bundle = new Bundle();
										bundle.putString("topicName", "");
										bundle.putString("topicId", replacedUrl);
										bundle.putString("TableDetail", "ResourceTableDetail");
										lf.setArguments(bundle);
										addFragment(lf, "tableDetail", "RelatedTopic");
									} else
									{
										return true;
									}
								}
							} catch (Exception e)
							{
								Log.w("EXCEPTION", e);
							}
						} else
						{
							// Other URLs are loaded into this WebView by hand; the return true
							// below stops the WebView from loading them a second time.
							finalView.loadUrl(url);
						}
					}
					// Navigating may leave a forward entry, so the forward icon is refreshed here.
					if (mResTabDetWebView.canGoForward())
					{
						mResTabDetIvBmNxt.setVisibility(View.VISIBLE);
					}
				} catch (Exception e)
				{
					Log.w("EXCEPTION", e);
				}
				// True on every path, so the WebView never follows a link on its own.
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				String resultSrc = "";
				if (mResTabDetWebView.canGoForward())
				{
					mResTabDetIvBmNxt.setVisibility(View.VISIBLE);
				} else
				{
					mResTabDetIvBmNxt.setVisibility(View.GONE);
				}
				// When the URL contains "false", the stored anchor from mTagString is passed into
				// the script. Otherwise the inline script below reads the anchor from
				// location.href.
				if (url.contains("false")) {

					final String[] urlVals = url.split("#");
					resultSrc = urlVals[0] + "#" + mTagString;

					view.loadUrl(javaScriptString(mTagString));
				} else {
					// After 1000 ms the script finds the element whose id is the anchor. If it
					// sits inside a section of class FHead, GHead, HHead or EHead, it expands that
					// section's header; an FHead inside an EHead expands the EHead. It then clicks
					// the element, whitens its offset parent and unbinds its click, hides show-tab
					// buttons, and scrolls to 20 px above it. It relies on the page's $ function.
					view.loadUrl("javascript:(function() { var currentHref = location.href.split('#')[1];setTimeout(function() {if (!$('#'+currentHref).parents('section.FHead').length && !$('#'+currentHref).parents('section.GHead').length && !$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) { document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');} else {if($('#'+currentHref).parents('section.FHead').length) {if($('#'+currentHref).parents('section.FHead').parents('section.EHead').length) {$('#'+currentHref).parents('section.FHead').parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');}else {$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');}}else if($('#'+currentHref).parents('section.EHead').length) {$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');}else if($('#'+currentHref).parents('section.GHead').length) {$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');} else {$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');} }$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); }, 1000);})()");
				}

				if (mResTabDetBarLayout != null && mResTabDetBarLayout.getVisibility() == View.VISIBLE)
				{
					mResTabDetBarLayout.setVisibility(View.GONE);
				}

				super.onPageFinished(view, resultSrc);
			}
		});
		// Loaded here so that removing a favorite in onClick can also drop a matching shortcut.
		mResTabDetShortcutTopicList = mResTabDetStore.getListString("medicalTopicName_shortcuts");
		mResTabDetShortcutUrlList = mResTabDetStore.getListString("medicalTopicUrl_shortcuts");
		mResTabDetShortcutSecList = mResTabDetStore.getListString("medicalSectionName_shortcuts");
		mResTabDetShortcutChapList = mResTabDetStore.getListString("medicalChapterName_shortcuts");

		mResTabDetIvLcAbout.setOnClickListener(this);
		mResTabDetIvBmNxt.setOnClickListener(this);
		mResTabDetIvBmPrevious.setOnClickListener(this);
		mResTabDetIvBmFav.setOnClickListener(this);
		mResTabDetIvBmShare.setOnClickListener(this);
		return view;
	}

	/**
	 * Runs before onCreateView, which reads the toolbar again, so the later read in onCreateView
	 * is the one that counts.
	 */
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		if (activity != null)
		{
			try
			{
				mResTabDetTxt = activity.findViewById(R.id.toolbartext);
				if (mResTabDetTxt != null)
				{
					mResTabDetParentTitle = mResTabDetTxt.getText().toString();
				}
			} catch (Exception e)
			{
				Log.w("EXCEPTION", e);
			}
		}
	}

	/**
	 * Restores the toolbar title as this fragment leaves. If the stored AboutClicked flag is set,
	 * it shows this table's title and clears the flag. If the parent title is non-empty and is not
	 * the about title, it maps the stored "Home" key to a section title, then checks
	 * "ResourceClicked", then falls back to the parent title. Otherwise the "Clicked" argument is
	 * checked first, then "Home", "HomeFav" and "HomeRecycleFav", with Tables as the default. Any
	 * exception is printed and the title is left as it was.
	 */
	@Override
	public void onDetach()
	{
		super.onDetach();
		try
		{
			if (mResTabDetStore.getBoolean("AboutClicked"))
			{
				// The forward icon is made visible on the way out.
				mResTabDetIvBmNxt.setVisibility(View.VISIBLE);
				mResTabDetStore.setBoolean("AboutClicked", false);

				if (mResTabDetTitle != null)
				{

					mResTabDetTxt.setText(mResTabDetTitle);
				} else
				{
					mResTabDetTxt.setText(mResTabDetParentTitle);
				}
			} else if (!mResTabDetParentTitle.equalsIgnoreCase("") && !mResTabDetParentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals)))
			{
				if (mResTabDetStore.getString("Home").equalsIgnoreCase("Videos"))
				{
					mResTabDetTxt.setText(R.string.videos);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("Resources"))
				{
					mResTabDetTxt.setText(R.string.resources);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("News"))
				{
					mResTabDetTxt.setText(R.string.news);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("Settings"))
				{
					mResTabDetTxt.setText(R.string.settings);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("Favorites"))
				{
					mResTabDetTxt.setText(R.string.favourites);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("AppsList"))
				{
					mResTabDetTxt.setText(R.string.related_apps);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("Calculator"))
				{
					mResTabDetTxt.setText(R.string.clinical_calculators);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
				{
					mResTabDetTxt.setText(R.string.medical_topics);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("About"))
				{
					mResTabDetTxt.setText(R.string.about_the_merck_manuals);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("FAQ"))
				{
					mResTabDetTxt.setText(R.string.faq);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("SyncNow"))
				{
					mResTabDetTxt.setText(R.string.sync_now);
				} else if (mResTabDetStore.getString("ResourceClicked").equalsIgnoreCase("ResTables"))
				{
					mResTabDetTxt.setText(getString(R.string.tables));
					mResTabDetStore.setString("ResourceClicked", "Resource");
				} else
				{
					mResTabDetTxt.setText(mResTabDetParentTitle);
				}
			} else
			{
				if (getArguments().getString("Clicked") != null && getArguments().getString("Clicked").equalsIgnoreCase("TableClicked"))
				{
					mResTabDetTxt.setText(getString(R.string.tables));
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("Videos"))
				{
					mResTabDetTxt.setText(R.string.videos);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("Settings"))
				{
					mResTabDetTxt.setText(R.string.settings);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("Resources"))
				{
					mResTabDetTxt.setText(R.string.resources);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("AppsList"))
				{
					mResTabDetTxt.setText(R.string.related_apps);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("News"))
				{
					mResTabDetTxt.setText(R.string.news);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("Favorites"))
				{
					mResTabDetTxt.setText(R.string.favourites);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("Calculator"))
				{
					mResTabDetTxt.setText(R.string.clinical_calculators);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("MedicalTopics"))
				{
					mResTabDetTxt.setText(R.string.medical_topics);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("About"))
				{
					mResTabDetTxt.setText(R.string.about_the_merck_manuals);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("FAQ"))
				{
					mResTabDetTxt.setText(R.string.faq);
				} else if (mResTabDetStore.getString("Home").equalsIgnoreCase("SyncNow"))
				{
					mResTabDetTxt.setText(R.string.sync_now);
				} else if (mResTabDetStore.getString("HomeFav").equalsIgnoreCase("TableFavorite"))
				{
					mResTabDetTxt.setText(R.string.resources_fav);
				} else if(mResTabDetStore.getString("HomeRecycleFav").equalsIgnoreCase("Favorites")){
					mResTabDetTxt.setText(R.string.favourites);
				}else
				{
					mResTabDetTxt.setText(getString(R.string.tables));
				}
			}
			AccessibilityUtils.setAccessibilityForTextView(mResTabDetTxt);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}


	/**
	 * Reloads the current URL after clearing the history, so the back and forward checks start
	 * again from this page.
	 */
	public void reloadWebview()
	{
		String url = mResTabDetWebView.getUrl();
		mResTabDetWebView.clearHistory();
		mResTabDetWebView.loadUrl(url);
	}

	/**
	 * Wraps an AboutHomeFragment that carries mResTabDetNxtFrag as "nextFragment", and hands it to
	 * the three-argument addFragment with the given tag and name.
	 */
	public void addFragment(String tag, String name)
	{
		AboutHomeFragment aboutHome = new AboutHomeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("nextFragment", mResTabDetNxtFrag);
		aboutHome.setArguments(bundle);

		addFragment(aboutHome, tag, name);
	}

	@Override
	public void onClick(View view)
	{
		if (view == mResTabDetIvLcAbout)
		{
			// Recorded before opening about, so that the forward icon made visible below can
			// reopen it from this page.
			mResTabDetNxtFrag = "AboutHomeFragment";
			addFragment("AboutHomeFragment", "homeFragment1");
			mResTabDetIvBmNxt.setVisibility(View.VISIBLE);
		} else if (view == mResTabDetIvBmNxt)
		{
			// Forward prefers web history; only when there is none, and about was opened before,
			// does it reopen the about page.
			if (mResTabDetWebView.canGoForward())
			{
				mResTabDetWebView.goForward();
			} else if ("AboutHomeFragment".equals(mResTabDetNxtFrag))
			{
				addFragment("AboutHomeFragment", "resourceImageDetail");
			}
		} else if (view == mResTabDetIvBmPrevious)
		{
			try {
				// When opened from search with "tables", back finishes the whole activity.
				// Otherwise it steps back in web history, or falls through to the activity's back
				// handling.
				String data = getArguments().getString("SearchActivity");
				if ("tables".equalsIgnoreCase(data)) {
					getActivity().finish();
				} else {
					if (mResTabDetWebView.canGoBack()) {
						mResTabDetWebView.goBack();
					} else {
						getActivity().onBackPressed();
					}
				}
			}
			catch (Exception e){
				Log.w("EXCEPTION",e);
			}
		} else if (view == mResTabDetIvBmFav)
		{
			// The three quick-favorite slots are loaded first, because removing this table must
			// clear any slot that holds its name.
			Favorite1Items fav1 = (Favorite1Items) mResTabDetStore.getObject("Favorite1", Favorite1Items.class);
			Favorite1Items fav2 = (Favorite1Items) mResTabDetStore.getObject("Favorite2", Favorite1Items.class);
			Favorite1Items fav3 = (Favorite1Items) mResTabDetStore.getObject("Favorite3", Favorite1Items.class);
			// The in-memory lists are saved on every tap before the branch, which is what stores a
			// table that was appended in onCreateView or at the end of a removal.
			mResTabDetStore.putListString("resourceCategoryName_fav", mResTabDetFavResCategoryList);
			mResTabDetStore.putListString("resourceTopicName_fav", mResTabDetFavResTopicList);
			mResTabDetStore.putListString("resourceTopicUrl_fav", mResTabDetFavResUrlList);
			mResTabDetIvBmFav.setImageResource(R.drawable.favoriteactive);
			if (mResTabDetAdded)
			{
				mResTabDetIvBmFav.setImageResource(R.drawable.favoriteactive);
				mResTabDetAdded = false;
			} else
			{
				// Removal path: the index is found by title and dropped from all three favorite
				// lists, which are then saved. Any shortcut with the same title goes as well.
				if (mResTabDetFavResTopicList.contains(mResTabDetTitle))
				{
					int postion = mResTabDetFavResTopicList.indexOf(mResTabDetTitle);
					if (postion != -1)
					{
						if (fav1.getName() != null && fav1.getName().equals(mResTabDetFavResTopicList.get(postion)))
						{
							mResTabDetStore.putObject("Favorite1", null);
						}
						if (fav2.getName() != null && fav2.getName().equals(mResTabDetFavResTopicList.get(postion)))
						{
							mResTabDetStore.putObject("Favorite2", null);
						}
						if (fav3.getName() != null && fav3.getName().equals(mResTabDetFavResTopicList.get(postion)))
						{
							mResTabDetStore.putObject("Favorite3", null);
						}
						mResTabDetFavResCategoryList.remove(postion);
						mResTabDetFavResTopicList.remove(postion);
						mResTabDetFavResUrlList.remove(postion);
						mResTabDetStore.putListString("resourceCategoryName_fav", mResTabDetFavResCategoryList);
						mResTabDetStore.putListString("resourceTopicName_fav", mResTabDetFavResTopicList);
						mResTabDetStore.putListString("resourceTopicUrl_fav", mResTabDetFavResUrlList);
						if (mResTabDetShortcutTopicList != null && !(mResTabDetShortcutTopicList.isEmpty()))
						{
							int position = mResTabDetShortcutTopicList.indexOf(mResTabDetTitle);
							if (position != -1)
							{
								// Entries below pinnedCount are pinned, so removing one shifts the
								// count down. For example, with pinnedCount 3 a shortcut at index
								// 1 makes it 2, while one at index 5 leaves it at 3.
								int value = mResTabDetStore.getInt("pinnedCount");
								if (position < value)
								{
									value = value - 1;
									mResTabDetStore.setInt("pinnedCount", value);
								}
								mResTabDetShortcutTopicList.remove(position);
								mResTabDetShortcutUrlList.remove(position);
								mResTabDetShortcutSecList.remove(position);
								mResTabDetShortcutChapList.remove(position);
								mResTabDetStore.putListString("medicalTopicUrl_shortcuts", mResTabDetShortcutUrlList);
								mResTabDetStore.putListString("medicalTopicName_shortcuts", mResTabDetShortcutTopicList);
								mResTabDetStore.putListString("medicalSectionName_shortcuts", mResTabDetShortcutSecList);
								mResTabDetStore.putListString("medicalChapterName_shortcuts", mResTabDetShortcutChapList);
							}
						}
					}
					// After removal the title is appended to the in-memory lists again and marked
					// as added, so the next tap saves it back as a favorite; the icon therefore
					// toggles on each tap.
					mResTabDetIvBmFav.setImageResource(R.drawable.bm_favorite_inactive);
					mResTabDetAdded = true;
					mResTabDetFavResTopicList.add(mResTabDetTitle);
					mResTabDetFavResUrlList.add(mResTabDetSectionId);
					mResTabDetFavResCategoryList.add(getString(R.string.tables));
				}
			}
		} else if (view == mResTabDetIvBmShare)
		{

		}
		mResTabDetIvBmNxt.setOnClickListener(ResourceTableDetail.this);
		mResTabDetIvBmPrevious.setOnClickListener(ResourceTableDetail.this);
		mResTabDetIvBmFav.setOnClickListener(ResourceTableDetail.this);
		mResTabDetIvBmShare.setOnClickListener(ResourceTableDetail.this);
	}

	/**
	 * Builds the same script as the inline one in onPageFinished, but with the anchor passed in
	 * and a 10 ms delay instead of 1000 ms. The anchor is placed between single quotes as it
	 * stands, so it must not contain a quote or a backslash.
	 */
	public String javaScriptString(String toString) {
		String JS_SCRIPT_STRING = "javascript:(function() { var currentHref = '"+toString+"';setTimeout(function() {if (!$('#'+currentHref).parents('section.FHead').length && !$('#'+currentHref).parents('section.GHead').length && !$('#'+currentHref).parents('section.HHead').length && !$('#'+currentHref).parents('section.EHead').length) { document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');} else {if($('#'+currentHref).parents('section.FHead').length) {if($('#'+currentHref).parents('section.FHead').parents('section.EHead').length) {$('#'+currentHref).parents('section.FHead').parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');}else {$('#'+currentHref).parents('section.FHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');}}else if($('#'+currentHref).parents('section.EHead').length) {$('#'+currentHref).parents('section.EHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');}else if($('#'+currentHref).parents('section.GHead').length) {$('#'+currentHref).parents('section.GHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');} else {$('#'+currentHref).parents('section.HHead').find('header').addClass('expanded').end().find('.header-body').show(); document.getElementById(currentHref).click();$('#'+currentHref).offsetParent().css('background-color', 'white').unbind('click');$('button.show-tab').css('visibility', 'hidden');} }$('html, body').animate({ scrollTop: $('#'+currentHref).offset().top - 20}, 'fast'); }, 10);})()";

		return JS_SCRIPT_STRING;
	}


	/**
	 * Reads Json/tables.json under the content root and parses it with Gson into MediaResponse
	 * entries. For each entry whose title equals this table's title, ignoring case, it shows and
	 * fills the location list when the entry has locations and hides it otherwise. When several
	 * entries match, the last one decides the visibility. Any failure is printed and the list
	 * keeps its layout state.
	 */
	private void getTablesList() {
		try {
			File file = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
			File fJsonFolder = new File(file.getAbsolutePath(), "Json");
			File resourceFile = new File(fJsonFolder.getAbsolutePath(), "tables.json");
			if (!file.exists()) {
				getFragmentManager().popBackStack();
			}
			String strJsonData = HomeActivity.readFile(resourceFile.getAbsolutePath());
			Gson gson = new Gson();
			// A TypeToken subclass keeps the generic List<MediaResponse> type, which Gson needs to
			// build typed elements instead of maps.
			Type listType = new TypeToken<List<MediaResponse>>() {}.getType();
			List<MediaResponse> mediaResponseList = gson.fromJson(strJsonData, listType);
			if (mediaResponseList != null)
			{
				for (int i = 0; i < mediaResponseList.size(); i++)
				{
					MediaResponse response = mediaResponseList.get(i);
					if (mResTabDetTitle.equalsIgnoreCase(response.getTitle())) {
						if(response.getTopicLocations() != null){
							mLocationLinear.setVisibility(View.VISIBLE);
							setTableListView(response.getTopicLocations());
						}else{
							mLocationLinear.setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Splits the locations into two parallel lists, names and ids in the same order, that the
	 * adapter reads by position. The RecyclerView gets a vertical LinearLayoutManager, and
	 * setHasFixedSize tells it that item changes do not change its own size.
	 */
	private void setTableListView(List<TopicLocations> topicLocations) {
		multiLocation = new ArrayList<>();
		multiLocationCount = new ArrayList<>();
		mutiLocationTopic = new ArrayList<>();
		multiLocation = topicLocations;
		if (multiLocation != null) {
			for (int i = 0; i < multiLocation.size(); i++) {
				multiLocationCount.add(multiLocation.get(i).getTopicName());
				mutiLocationTopic.add(multiLocation.get(i).getTopicId());
			}
		}
		RecyclerLocationAdapter adapter = new RecyclerLocationAdapter(getActivity(), multiLocationCount, mutiLocationTopic);
		locationRecyclerView.setHasFixedSize(true);
		locationRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		locationRecyclerView.setAdapter(adapter);
	}

}
