/*
 * Decides at start whether to download, ask or move on, using flags in StorageUtil. A pending full
 * sync update reuses the user's last package, and the content setting forces Full. A finished
 * download or a deferred choice skips ahead; otherwise the three choices show. A download runs
 * fetchContent on a worker thread, then returns to the main thread so downloadCompleted can record
 * the result and clear every request flag, which lets the next start move on. fetchContent is
 * static, so NotificationActivity runs the same update.
 */
package com.mivonia.veterinary.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.constants.ApiConstants;
import com.mivonia.veterinary.db.DbHelper;
import com.mivonia.veterinary.model.ContentVersionModel;
import com.mivonia.veterinary.model.SearchContentResponse;
import com.mivonia.veterinary.model.TopicSync;
import com.mivonia.veterinary.services.RetrofitApi;
import com.mivonia.veterinary.services.RetrofitRestClient;
import com.mivonia.veterinary.ui.helpGuide.FeatureGuideActivity;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.FileUtils;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Router after the terms screen. The first time it offers the full or the minimum content (or
 * later) and downloads the chosen package into the content folder; a full update from Sync now
 * or the images-on-device setting downloads at once. Once the content is there it goes on to the
 * feature tour the first time, to HomeActivity after that.
 */
public class DownloadActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Folder under the app's private files directory that all content is unpacked into;
     * fetchContent builds every path from it.
     */
    public static final String CONTENT_FOLDER = "MSDVetProfessionalVersion";
    private static final String BASE_URL = "https://api.service.example/";

    private StorageUtil mStore;
    private ProfessionalApplication application;
    private LinearLayout mChoiceLayout;
    private Button mFullButton, mMinButton, mLaterButton;
    private TextView mStatusText;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        mStore = StorageUtil.getInstance(getApplicationContext());
        application = (ProfessionalApplication) getApplication();
        mChoiceLayout = findViewById(R.id.download_choice);
        mFullButton = findViewById(R.id.download_full);
        mMinButton = findViewById(R.id.download_min);
        mLaterButton = findViewById(R.id.download_later);
        mStatusText = findViewById(R.id.download_status);
        mProgressBar = findViewById(R.id.download_progress);
        mFullButton.setOnClickListener(this);
        mMinButton.setOnClickListener(this);
        mLaterButton.setOnClickListener(this);

        // Order matters. The sync update and then the settings request are checked before
        // DownloadCompleted, so either can start a download again after the first one.
        if (mStore.getBoolean("syncfullupdate")) {
            startDownload(chosenContent(mStore));
        } else if (mStore.getBoolean("ContentSettings")) {
            startDownload("Full");
        } else if (mStore.getBoolean("DownloadCompleted") || (mStore.getBoolean("UpdateLater") && !mStore.getBoolean("UpdateNow"))) {
            openNextScreen();
        } else {
            showChoice();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mFullButton) {
            startDownload("Full");
        } else if (v == mMinButton) {
            startDownload("Min");
        } else if (v == mLaterButton) {
            // Deferring sets UpdateLater and clears UpdateNow, which the start check reads as skip
            // ahead next time.
            mStore.setBoolean("UpdateLater", true);
            mStore.setBoolean("UpdateNow", false);
            openNextScreen();
        }
    }

    /**
     * Shows the three choices; the package sizes are added to the labels when the server tells
     * them.
     */
    private void showChoice() {
        mChoiceLayout.setVisibility(View.VISIBLE);
        // The request runs asynchronously and its callback runs on the main thread, so the buttons
        // can be changed there directly.
        new RetrofitRestClient().urlInfoRetrofit(BASE_URL)
                .getContentVersionResponse(ApiConstants.HEADER + ApiConstants.contentsize, "professional", "en", null)
                .enqueue(new Callback<ContentVersionModel>() {
                    @Override
                    public void onResponse(Call<ContentVersionModel> call, Response<ContentVersionModel> response) {
                        ContentVersionModel sizes = response.body();
                        // A missing body leaves the default labels, and a failed request does the
                        // same through the empty onFailure.
                        if (sizes != null) {
                            mFullButton.setText(getString(R.string.download_full_content, Formatter.formatShortFileSize(DownloadActivity.this, sizes.getFullContentSize())));
                            mMinButton.setText(getString(R.string.download_min_content, Formatter.formatShortFileSize(DownloadActivity.this, sizes.getMinContentSize())));
                        }
                    }

                    @Override
                    public void onFailure(Call<ContentVersionModel> call, Throwable t) {
                    }
                });
    }

    private void startDownload(final String content) {
        // Without a network no thread starts and the choices show, even when the download came
        // from the sync or settings flag.
        if (!application.isNetworkAvailable()) {
            Toast.makeText(this, R.string.turnOnInternet, Toast.LENGTH_SHORT).show();
            showChoice();
            return;
        }
        mChoiceLayout.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mStatusText.setText(R.string.downloading_content);
        // The network and file work runs on a plain thread because fetchContent blocks; screen
        // changes go back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String syncDay = fetchContent(content, false, getApplicationContext());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the exact string Full counts as full content; Min, or any other
                            // value, is recorded as minimum content.
                            downloadCompleted("Full".equals(content), syncDay);
                        }
                    });
                } catch (Exception e) {
                    // A failure leaves every flag as it was, so the next start takes the same
                    // route again.
                    Log.w("EXCEPTION", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mProgressBar.setVisibility(View.GONE);
                            mStatusText.setText(R.string.downloadFailed);
                            showChoice();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Records the finished package. Full also marks the images as on the device and stores the
     * matching app detail text, which chosenContent later reads to tell Min from Full.
     */
    private void downloadCompleted(boolean full, String syncDay) {
        mStore.setBoolean("DownloadCompleted", true);
        mStore.setString("LastUpdatedDate", syncDay);
        mStore.setString("ImageDefault", full ? ApiConstants.ImageOnDevice : ApiConstants.ImageOnline);
        mStore.setBoolean("images_downloaded", full);
        mStore.setString("appDetailText", full ? ApiConstants.appDetailFull : ApiConstants.appDetailMin);
        FileUtils.appDetailjsFileCreation(this);
        mStore.setString("contentUpdateStr", "false");
        mStore.setBoolean("UpdateLater", false);
        mStore.setBoolean("UpdateNow", false);
        // With all request flags cleared and DownloadCompleted set, the start check next goes
        // straight to openNextScreen.
        mStore.setBoolean("syncfullupdate", false);
        mStore.setBoolean("ContentSettings", false);
        openNextScreen();
    }

    private void openNextScreen() {
        // A set isFirstLaunchFeatureGuide means the tour was already seen. Until it is set, the
        // tour opens instead of home.
        Intent intent = new Intent(this, mStore.getBoolean("isFirstLaunchFeatureGuide") ? HomeActivity.class : FeatureGuideActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // finish removes this router, so Back from the next screen does not return here.
        startActivity(intent);
        finish();
    }

    /**
     * The package the user chose last: "Min" when the app detail says so, else "Full".
     */
    public static String chosenContent(StorageUtil store) {
        // Any stored text other than the Min detail gives Full, an unset value included.
        return ApiConstants.appDetailMin.equals(store.getString("appDetailText")) ? "Min" : "Full";
    }

    /**
     * Downloads the "Full" or "Min" package into the content folder (with onlyMissing, writing
     * only files that are not there), fills the search table again from Json/search.json and
     * returns the server's topic sync day as yyyyMMdd. Blocks: call it off the main thread.
     */
    public static String fetchContent(String content, boolean onlyMissing, Context context) throws Exception {
        RetrofitApi api = new RetrofitRestClient().urlInfoRetrofit(BASE_URL);
        // The sync day is fetched first. A null body, or a date not in yyyy-MM-dd form, throws
        // before any content is downloaded. The returned value is the same day with its dashes
        // dropped.
        TopicSync topicSync = api.getTopicSyncResponse(ApiConstants.HEADER + ApiConstants.TOPICSYNC, "professional", "en").execute().body();
        String syncDay = new SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                .format(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(topicSync.getTopicSyncDate()));

        Response<ResponseBody> response = api.getDownloadContent(ApiConstants.HEADER + ApiConstants.DOWNLOADCONTENT, "professional", "en", content).execute();
        // An HTTP error stops here, before the content folder is touched.
        if (!response.isSuccessful()) {
            throw new IOException("Content download failed: HTTP " + response.code());
        }
        File folder = new File(ProfessionalApplication.getFilesDirectory(), CONTENT_FOLDER);
        try (ZipInputStream zip = new ZipInputStream(response.body().byteStream())) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                File file = new File(folder, entry.getName());
                // Directory entries are skipped because each file's parent folders are made when
                // needed. With onlyMissing, a file that already exists is kept as it is.
                if (!entry.isDirectory() && !(onlyMissing && file.exists())) {
                    // The folder path plus a separator is the prefix checked. An entry such as
                    // ../other/a.html, or a sibling folder whose name starts with the same
                    // letters, is refused. Files written before a refused entry stay on disk.
                    if (!file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator)) {
                        throw new IOException("Zip entry outside content folder: " + entry.getName());
                    }
                    file.getParentFile().mkdirs();
                    // copyToFile leaves the zip stream open, so the loop's getNextEntry can go on
                    // to the next entry.
                    org.apache.commons.io.FileUtils.copyToFile(zip, file);
                }
            }
        }

        // The search table is refilled from this file even when onlyMissing kept an older copy of
        // it.
        File search = new File(new File(folder, "Json"), "search.json");
        List<SearchContentResponse> rows = new Gson().fromJson(HomeActivity.readFile(search.getAbsolutePath()),
                new TypeToken<List<SearchContentResponse>>() {
                }.getType());
        DbHelper dbHelper = new DbHelper(context);
        // The current rows are backed up before the table is cleared, so a failed insert can put
        // them back.
        dbHelper.backData();
        dbHelper.deleteTable();
        // insertSearchContent returns true when it failed; the previous rows are put back then.
        if (dbHelper.insertSearchContent(rows)) {
            dbHelper.restoreData();
            throw new IOException("Search table not filled");
        }
        return syncDay;
    }
}
