package com.mivonia.veterinary.gcm;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.DownloadActivity;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.StorageUtil;

/**
 * Content update that Sync now starts when no full download is needed: the package the user
 * chose is fetched again and its pages written (only the missing ones when Sync now found topic
 * pages missing), the search table is filled again, the sync day is recorded and HomeActivity
 * opens. A failure leaves a message; Back returns.
 */
public class NotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        final StorageUtil mStore = StorageUtil.getInstance(getApplicationContext());
        final TextView statusText = findViewById(R.id.download_status);
        final boolean onlyMissing = getIntent().getBooleanExtra("isMissingTopicAvailable", false);
        final String content = DownloadActivity.chosenContent(mStore);
        findViewById(R.id.download_progress).setVisibility(View.VISIBLE);
        statusText.setText(R.string.downloading_content);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String syncDay = DownloadActivity.fetchContent(content, onlyMissing, getApplicationContext());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mStore.setString("LastUpdatedDate", syncDay);
                            mStore.setBoolean("NotificationDownloadCompleted", true);
                            Intent intent = new Intent(NotificationActivity.this, HomeActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                        }
                    });
                } catch (Exception e) {
                    Log.w("EXCEPTION", e);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            findViewById(R.id.download_progress).setVisibility(View.GONE);
                            statusText.setText(R.string.weCantProcessRequest);
                        }
                    });
                }
            }
        }).start();
    }
}
