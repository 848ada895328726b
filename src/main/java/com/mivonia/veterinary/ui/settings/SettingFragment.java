/*
 * Runs a settings screen with two controls, an image-download row and a dark-mode switch, whose
 * state lives in StorageUtil flags such as "images_downloaded", "dark_mode_enable" and
 * "ImageDefault". onCreateView calls Initialize, InitialCheck and ClickListeners in that order:
 * views are looked up first, then colored from the stored flags, and only then are listeners
 * wired. Tapping the download row opens a confirmation dialog. Its proceed button either starts
 * DownloadActivity or calls getUserOperationMethod, which reports the choice to a server and
 * deletes the local image folder. onAttach saves the toolbar title and shows Settings, and
 * onDetach restores a title picked from the "Home" preference.
 */
package com.mivonia.veterinary.ui.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.analytics.AnalyticsUtils;
import com.mivonia.veterinary.services.ConnectionDetector;
import com.mivonia.veterinary.services.RetrofitRestClient;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.about.AboutHomeFragment;
import com.mivonia.veterinary.utils.AccessibilityUtils;
import com.mivonia.veterinary.utils.FileUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingFragment extends Fragment implements View.OnClickListener {

    private StorageUtil mStore;
    private ProfessionalApplication application;
    /**
     * Toolbar text captured in onAttach before it is overwritten; stays empty if that capture
     * threw, which makes onDetach use its second lookup chain.
     */
    private String parentTitle = "";
    private LinearLayout mErrorPage;
    private TextView textView;
    private View mRootView;
    /**
     * Set to "AboutHomeFragment" after the first About tap; from then on a click on any view not
     * matched in onClick reopens About.
     */
    private String nextFragment = "";
    private ActionMode mActionMode;
    private Bundle bundle = null;
    private ImageView downloadImages_Image, darkmode_Image;
    private TextView downloadImages_Text, darkmode_Text;
    private RelativeLayout downloadImages_ReLayout;
    /**
     * Snapshots of the stored flags, refreshed in InitialCheck and the dialog's cancel handler;
     * the proceed handler reads isDark as last refreshed.
     */
    boolean isDownloaded;
    boolean isDark;
    private SwitchCompat darkmode_switch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_setting, container, false);
        // Order matters: InitialCheck and ClickListeners dereference views that only Initialize
        // assigns, and restoring the switch state must happen before its listener exists.
        Initialize();
        InitialCheck();
        ClickListeners();
        return mRootView;
    }

    /**
     * Initialize objects & views
     */

    public void Initialize() {
        // All later coloring and listeners go through these fields, so they must be assigned
        // before any other method here runs.
        downloadImages_Image = (ImageView) mRootView.findViewById(R.id.setting_downlaoad_image);
        downloadImages_Text = mRootView.findViewById(R.id.setting_downlaoad_text);
        downloadImages_ReLayout = mRootView.findViewById(R.id.set_image_download);

        darkmode_Image = mRootView.findViewById(R.id.setting_darkbutton);
        darkmode_Text = mRootView.findViewById(R.id.setting_dm_T);
        darkmode_switch = mRootView.findViewById(R.id.switch_darkmode_setting);


        ImageView imageViewAbout = (ImageView) mRootView.findViewById(R.id.mIvLcAbout);
        ImageView bmbPrevious = (ImageView) mRootView.findViewById(R.id.mIvBmbPrevious);
        // mStore is assigned only here; onDetach and the dialog handlers rely on it, so they fail
        // if the view was never created.
        mStore = StorageUtil.getInstance(getActivity().getApplicationContext());
        application = (ProfessionalApplication) getActivity().getApplication();
        mErrorPage = (LinearLayout) mRootView.findViewById(R.id.mErrorPage);
        // The toolbar title belongs to the activity layout, not to mRootView, so it is looked up
        // through getActivity().
        textView = getActivity().findViewById(R.id.toolbartext);
        textView.setText(R.string.settings);
        textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
        imageViewAbout.setOnClickListener(this);
        bmbPrevious.setOnClickListener(this);
        // Base label colors for the current theme; InitialCheck then overrides them with
        // selected_color where a feature is on.
        Boolean isDarkModeEnable = StorageUtil.getInstance(getActivity()).getBoolean("dark_mode_enable");
        if (isDarkModeEnable) {

            downloadImages_Text.setTextColor(getResources().getColor(R.color.white));
            darkmode_Text.setTextColor(getResources().getColor(R.color.white));
        } else {
            downloadImages_Text.setTextColor(getResources().getColor(R.color.bottomBarColor));
            darkmode_Text.setTextColor(getResources().getColor(R.color.bottomBarColor));
        }

    }

    /**
     * Download label uses three colors: selected_color when images are downloaded, otherwise white
     * in dark mode or bottomBarColor in light mode. Example: not downloaded and dark mode gives
     * white text and the inactive icon.
     */
    public void InitialCheck() {
        isDownloaded = StorageUtil.getInstance(getActivity()).getBoolean("images_downloaded");
        isDark = StorageUtil.getInstance(getActivity()).getBoolean("dark_mode_enable");
        if (isDownloaded) {

            downloadImages_Text.setTextColor(getResources().getColor(R.color.selected_color));
            downloadImages_Image.setImageResource(R.drawable.downloadimage_click);
        } else {

            if (isDark) {
                downloadImages_Text.setTextColor(getResources().getColor(R.color.white));
            } else {
                downloadImages_Text.setTextColor(getResources().getColor(R.color.bottomBarColor));
            }
            downloadImages_Image.setImageResource(R.drawable.downloadimage_inactive);
        }
        // setChecked runs before ClickListeners registers the change listener, so restoring the
        // saved state does not re-store the flag or call setDefaultNightMode again.
        if (isDark) {

            darkmode_Text.setTextColor(getResources().getColor(R.color.selected_color));
            darkmode_Image.setImageResource(R.drawable.sun_orange_darkmode);
            darkmode_switch.setChecked(true);

        } else {
            darkmode_Image.setImageResource(R.drawable.moon_new);
            darkmode_Text.setTextColor(getResources().getColor(R.color.bottomBarColor));
            darkmode_switch.setChecked(false);
        }


    }

    /**
     * Two handlers. The download row shows a confirmation dialog whose text depends on
     * "ImageDefault", and the switch persists and applies the night mode.
     */
    public void ClickListeners() {
        downloadImages_ReLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the selected look at once as a preview; the dialog's cancel handler
                // re-derives the real look from the stored flags.
                downloadImages_Text.setTextColor(getResources().getColor(R.color.selected_color));
                downloadImages_Image.setImageResource(R.drawable.downloadimage_click);
                mStore.setBoolean("UnZipstarted", false);
                // Message choice: "ImagesOnline" gets the on-device info text, which offers a
                // download. "ImagesOnDevice", "ImagesFigureOnly" or an empty value gets the online
                // info text. Any other value opens no dialog and leaves the preview look in place.
                if (mStore != null && mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                    openContentSettingsDialog(getString(R.string.image_on_device_info_txt));
                } else if ((mStore != null) && ((mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice"))) || mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                    openContentSettingsDialog(getString(R.string.image_online_Info_txt));
                } else if ((mStore != null) && (mStore.getString("ImageDefault").equalsIgnoreCase(""))) {
                    openContentSettingsDialog(getString(R.string.image_online_Info_txt));
                }
            }
        });
        // Each toggle stores the flag before applying the mode. setDefaultNightMode is app-wide,
        // so AppCompat applies it to running activities as well as this screen.
        darkmode_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    StorageUtil.getInstance(getActivity()).setBoolean("dark_mode_enable", true);
                    darkmode_Image.setImageResource(R.drawable.sun_orange_darkmode);
                    darkmode_Text.setTextColor(getResources().getColor(R.color.selected_color));
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                } else {
                    StorageUtil.getInstance(getActivity()).setBoolean("dark_mode_enable", false);
                    darkmode_Image.setImageResource(R.drawable.moon_new);
                    darkmode_Text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
            }
        });
    }

    /**
     * The dialog cannot be dismissed by Back or an outside tap, so the user must pick cancel or
     * proceed and one of the two handlers always runs.
     */
    private void openContentSettingsDialog(String message) {
        new AlertDialog.Builder(getActivity())
                .setCancelable(false)
                .setMessage(message)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Re-reads both flags so cancel undoes the row preview made in
                        // ClickListeners, using the same three-way color rule as InitialCheck.
                        isDownloaded = StorageUtil.getInstance(getActivity()).getBoolean("images_downloaded");
                        isDark = StorageUtil.getInstance(getActivity()).getBoolean("dark_mode_enable");
                        Log.i("Settings", "On Click cancel  Download Images");
                        if (isDownloaded) {

                            downloadImages_Text.setTextColor(getResources().getColor(R.color.selected_color));
                            downloadImages_Image.setImageResource(R.drawable.downloadimage_click);
                        } else {
                            downloadImages_Image.setImageResource(R.drawable.downloadimage_inactive);
                            if (isDark) {
                                downloadImages_Text.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                downloadImages_Text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                            }
                        }
                        dialog.dismiss();

                    }
                })
                .setPositiveButton(R.string.proceed, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The action follows the current mode. From "ImagesOnline" the user is
                        // asked to download; from the on-device modes or an empty value the user
                        // switches to online images.
                        if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnline")) {
                            // Without a connection only a toast is shown and no flag changes, so
                            // the user can retry.
                            if ((Boolean.valueOf((new ConnectionDetector(getActivity()).isConnectingToInternet())))) {
                                // Flags are written before DownloadActivity starts and the host
                                // activity finishes, so the new screen already sees
                                // "ImagesFigureOnly" and ContentSettings true.
                                mStore.setBoolean("ContentSettings", true);
                                mStore.setString("ImageDefault", "ImagesFigureOnly");

                                Intent intent = new Intent(getActivity(), DownloadActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                                AnalyticsUtils.getInstance().postEvents(getActivity(), "Full_Content", "", "", "");
                                downloadImages_Image.setImageResource(R.drawable.downloadimage_inactive);
                                if (isDark) {
                                    downloadImages_Text.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    downloadImages_Text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                                }
                                // Marked as downloaded right after launch, so InitialCheck shows
                                // the selected look on the next visit.
                                StorageUtil.getInstance(getActivity()).setBoolean("images_downloaded", true);
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.turnOnInternet), Toast.LENGTH_SHORT).show();
                            }

                        } else if (mStore.getString("ImageDefault").equalsIgnoreCase("ImagesOnDevice") || mStore.getString("ImageDefault").equalsIgnoreCase("ImagesFigureOnly")) {
                            // Only the on-device modes post the analytics event; the empty-default
                            // branch below goes straight to the server call.
                            AnalyticsUtils.getInstance().postEvents(getActivity(), "Minimum_Content", "", "", "");
                            getUserOperationMethod();
                        } else if ((mStore != null) && (mStore.getString("ImageDefault").equalsIgnoreCase(""))) {
                            getUserOperationMethod();

                        }
                        // Runs on every proceed path, including the no-connection toast.
                        dialog.dismiss();
                    }
                })
                .show();


    }

    /*
    Called when the user agrees to switch the content settings to online images*/
    @SuppressLint("HardwareIds")
    void getUserOperationMethod() {
        // Online, the choice is sent first and the local cleanup waits for the callback. Offline,
        // the same cleanup runs at once without telling the server, so the switch is never blocked
        // by connectivity.
        if (application.isNetworkAvailable()) {
            // The device's ANDROID_ID is sent with the "Min" option to tie the choice to this
            // device.
            String androidID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
            new RetrofitRestClient().urlInfoRetrofit("https://api.manuals.example/").
                    getUserOperationResponse("vet-manuals/v1/setuseroption", "professional", "en", "MSDVet", androidID, "Min", "Android").
                    enqueue(new Callback<Boolean>() {
                        @Override
                        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
                            try {
                                // If the version folder is missing, the back stack is popped, but
                                // the method goes on to build the path and delete it, which simply
                                // finds nothing.
                                File file = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                                if (!file.exists()) {
                                    getFragmentManager().popBackStack();
                                }
                                // Image folder path built one segment at a time:
                                // versionDir/~/media/manual/veterinary/images.
                                File imagepath = new File(file.getAbsolutePath(), "~");
                                File img = new File(imagepath.getAbsolutePath(), "media");
                                File img1 = new File(img.getAbsolutePath(), "manual");
                                File img2 = new File(img1.getAbsolutePath(), "veterinary");
                                File img3 = new File(img2.getAbsolutePath(), "images");
                                deleteRecursive(img3);
                                // Switches to online mode and clears the downloaded flag, matching
                                // what the positive handler checks on the next dialog.
                                mStore.setString("ImageDefault", "ImagesOnline");
                                mStore.setBoolean("images_downloaded", false);


                            /*setting appdetail text "Min" i.e ImagesOnline*/
                                mStore.setString("appDetailText", "\"Min\"");
                                FileUtils.appDetailjsFileCreation(getActivity());
                                mStore.setBoolean("ContentSettings", false);
                                Toast.makeText(getActivity(), getString(R.string.images_online_status_text), Toast.LENGTH_SHORT).show();
                                downloadImages_Image.setImageResource(R.drawable.downloadimage_inactive);

                                // Re-read because the switch may have changed dark mode since the
                                // field was last filled.
                                isDark = StorageUtil.getInstance(getActivity()).getBoolean("dark_mode_enable");

                                if (isDark) {
                                    downloadImages_Text.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    downloadImages_Text.setTextColor(getResources().getColor(R.color.bottomBarColor));
                                }
                                StorageUtil.getInstance(getActivity()).setBoolean("images_downloaded", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Call<Boolean> call, Throwable t) {
                            // The callback can arrive after the fragment is detached, when
                            // getActivity() is null and a Toast would need a context.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "We could not process your request now.\n Please try again later", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
        } else {
            try {
                // Same local switch as the online callback, minus the icon and text-color reset.
                File file = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                if (!file.exists()) {
                    getFragmentManager().popBackStack();
                }
                File imagepath = new File(file.getAbsolutePath(), "~");
                File img = new File(imagepath.getAbsolutePath(), "media");
                File img1 = new File(img.getAbsolutePath(), "manual");
                File img2 = new File(img1.getAbsolutePath(), "veterinary");
                File img3 = new File(img2.getAbsolutePath(), "images");
                deleteRecursive(img3);
                mStore.setString("ImageDefault", "ImagesOnline");


            /*setting appdetail text "Min" i.e ImagesOnline*/
                mStore.setString("appDetailText", "\"Min\"");
                FileUtils.appDetailjsFileCreation(getActivity());
                mStore.setBoolean("ContentSettings", false);
                Toast.makeText(getActivity(), getString(R.string.images_online_status_text), Toast.LENGTH_SHORT).show();

                StorageUtil.getInstance(getActivity()).setBoolean("images_downloaded", false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes a file, or a directory together with its contents.
     *
     * @param fileOrDirectory file or directory to delete
     */

    void deleteRecursive(File fileOrDirectory) {
        // Depth-first: children are deleted before their directory because File.delete fails on a
        // non-empty directory. A null argument does nothing, and a directory whose listing returns
        // null only gets the delete attempt on itself. Delete results are ignored.
        if (fileOrDirectory != null) {
            if (fileOrDirectory.isDirectory() && fileOrDirectory.listFiles() != null) {
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child);
                }
            }
            fileOrDirectory.delete();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateView. Capturing the toolbar text here keeps the caller's title
        // before Initialize also writes Settings.
        super.onAttach(activity);

        if (activity != null) {
            // If the toolbar view is absent, the exception is logged and parentTitle stays empty.
            try {
                textView = activity.findViewById(R.id.toolbartext);
                parentTitle = textView.getText().toString();
                textView.setText(R.string.settings);
                textView.setContentDescription(getString(R.string.settings) + getString(R.string.header));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach() {
        // Both chains map the same "Home" keys to titles. They differ only for an unknown key: the
        // first falls back to the saved parentTitle, the second, used when nothing was saved or
        // About was the parent, falls back to the resources title. Example: parentTitle "News"
        // with Home "Unknown" shows "News".
        super.onDetach();
        try {
            if (!parentTitle.equalsIgnoreCase("") && !parentTitle.equalsIgnoreCase(getString(R.string.about_the_merck_manuals))) {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    textView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                } else {
                    textView.setText(parentTitle);
                }
            } else {
                if (mStore.getString("Home").equalsIgnoreCase("Videos")) {
                    textView.setText(R.string.videos);
                } else if (mStore.getString("Home").equalsIgnoreCase("Resources")) {
                    textView.setText(R.string.resources);
                } else if (mStore.getString("Home").equalsIgnoreCase("News")) {
                    textView.setText(R.string.news);
                } else if (mStore.getString("Home").equalsIgnoreCase("Favorites")) {
                    textView.setText(R.string.favourites);
                } else if (mStore.getString("Home").equalsIgnoreCase("Calculator")) {
                    textView.setText(R.string.clinical_calculators);
                } else if (mStore.getString("Home").equalsIgnoreCase("MedicalTopics")) {
                    textView.setText(R.string.medical_topics);
                } else if (mStore.getString("Home").equalsIgnoreCase("AppsList")) {
                    textView.setText(R.string.related_apps);
                } else if (mStore.getString("Home").equalsIgnoreCase("Settings")) {
                    textView.setText(R.string.settings);
                } else if (mStore.getString("Home").equalsIgnoreCase("About")) {
                    textView.setText(R.string.about_the_merck_manuals);
                } else if (mStore.getString("Home").equalsIgnoreCase("FAQ")) {
                    textView.setText(R.string.faq);
                } else if (mStore.getString("Home").equalsIgnoreCase("SyncNow")) {
                    textView.setText(R.string.sync_now);
                } else {
                    textView.setText(getString(R.string.resources));
                }
            }

            // Applied after the title text is final, whichever branch set it.
            AccessibilityUtils.setAccessibilityForTextView(textView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        // Handles the About and back icons registered in Initialize, plus other views that route
        // clicks here.
        int id = view.getId();
        if (id == R.id.button1) {
            // Opens the device Wi-Fi settings through the application helper.
            ProfessionalApplication.openWifiSettings(getActivity());
        } else if (id == R.id.button2) {
            mErrorPage.setVisibility(View.GONE);
        } else if (id == R.id.mIvLcAbout) {
            /*
            Opens the About screen on top of the settings
             */
            Bundle bundle = new Bundle();
            // The bundle carries the value nextFragment held before this tap, which is empty on
            // the first tap; the field is updated only afterwards.
            bundle.putString("nextFragment", nextFragment);
            nextFragment = "AboutHomeFragment";
            this.bundle = null;
            AboutHomeFragment aboutFragment = new AboutHomeFragment();
            aboutFragment.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getFragmentManager();
            // add keeps this fragment under About instead of replacing it, and the back-stack
            // entry lets Back pop About and show settings again.
            fragmentManager.beginTransaction().addToBackStack("SettingFragment").add(R.id.container_fragment, aboutFragment).commit();
        } else if (id == R.id.mIvBmbPrevious) {
            // Ends any action mode before going back so its bar does not stay over the previous
            // screen.
            if (mActionMode != null) {
                mActionMode.finish();
            }
            getActivity().onBackPressed();
        } else {
            // Any other clicked view reopens About only after About was opened once from this
            // fragment.
            if (nextFragment.equals("AboutHomeFragment")) {
                Bundle bundle = new Bundle();
                bundle.putString("nextFragment", nextFragment);
                AboutHomeFragment aboutFragment = new AboutHomeFragment();
                aboutFragment.setArguments(bundle);
                FragmentManager fragmentManager = getActivity().getFragmentManager();
                fragmentManager.beginTransaction().addToBackStack("SettingFragment").add(R.id.container_fragment, aboutFragment).commit();
            }
        }
    }
}
