/*
 * Hosts the search screen. On first creation it adds SearchFragment to container_fragment; after
 * that it handles Back, keyboard hiding and the A-to-Z button. The A-to-Z button opens
 * HomeActivity in alphabet-list mode only if the downloaded chapters-and-topics JSON exists;
 * otherwise it shows an update message. Leaving through the system Back key resets the stored
 * search position, and the activity recreates itself when the night-mode setting flips.
 */
package com.mivonia.veterinary.ui.search;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.R;
import com.mivonia.veterinary.ui.home.HomeActivity;
import com.mivonia.veterinary.utils.StorageUtil;

import java.io.File;

public class SearchActivity extends AppCompatActivity {

    StorageUtil mStore;
    /**
     * uiMode at creation, used to detect a light/dark switch in onConfigurationChanged.
     */
    private int lastUiMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lastUiMode = getResources().getConfiguration().uiMode;

        setContentView(R.layout.activity_search);

        mStore = StorageUtil.getInstance(getApplicationContext());
        // Clears the stored query each time the activity is created.
        mStore.setString("queryText", "");

        ImageView backButton = findViewById(R.id.back_button);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before leaving, so it does not stay open over the previous
                // screen.
                ProfessionalApplication.hideInputWindow(SearchActivity.this, v.getWindowToken());

                // Back first unwinds fragments added in this activity; the activity finishes only
                // when none are left.
                if (getFragmentManager().getBackStackEntryCount() > 0) {

                    getFragmentManager().popBackStack();

                } else {

                    finish();
                }

            }
        });

        Button alphaButton = findViewById(R.id.alphabet_button);
        alphaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File baseDir = new File(ProfessionalApplication.getFilesDirectory(), "MSDVetProfessionalVersion");
                if (!baseDir.exists()) {
                    getFragmentManager().popBackStack();
                }
                File jsonDir = new File(baseDir.getAbsolutePath(), "Json");
                File jsonFile = new File(jsonDir.getAbsolutePath(), "allchapterstopics.json");
                String filePath = jsonFile.getAbsolutePath();

                File db = new File(filePath);
                // The alphabet list reads this file, so without it only a toast is shown.
                if (db.exists()) {
                    Intent intent = new Intent(SearchActivity.this, HomeActivity.class);
                    Bundle bundle = new Bundle();
                    // These extras tell HomeActivity to open the alphabet list.
                    bundle.putString("SearchActivity", "alphabetList");
                    bundle.putBoolean("PopOnSearch", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(SearchActivity.this, R.string.atoz_update_message, Toast.LENGTH_LONG).show();
                }
            }
        });


        // After recreation the fragment manager restores SearchFragment, and adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container_fragment, SearchFragment.newInstance(), "SearchFragment").commit();
        }
    }

    @Override
    public void onBackPressed() {

        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else {
            // Resets the stored search position only when the activity itself is closing, not when
            // a fragment is popped.
            mStore.setString("searchPosStr", "searchPosStr");
            mStore.setInt("searchPos", 0);
            super.onBackPressed();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        invalidateOptionsMenu();
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastUiMode != newConfig.uiMode) {
            // Dark Mode Toggled
            int changed = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            // Recreates only for an explicit night or day value, so other uiMode changes leave the
            // screen as it is.
            if (changed == Configuration.UI_MODE_NIGHT_NO || changed == Configuration.UI_MODE_NIGHT_YES) {
                recreate();
            }
        }
    }
}
