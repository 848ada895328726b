/*
 * Asks two remote endpoints for data in the background and saves the answers in StorageUtil; it
 * returns nothing to the caller. checkUpdateStatus starts getVersionNum and then asks for the
 * topic sync date. Both requests are enqueued with Retrofit and answered on callbacks, so either
 * one can finish first. The topic reply writes the contentUpdateStr key only when the server date
 * is later than the stored LastUpdatedDate. The version reply writes the playStoreAppVersion key.
 * The nested Version class orders dotted numeric version strings.
 */
package com.mivonia.veterinary.utils;

import android.util.Log;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.model.TopicSync;
import com.mivonia.veterinary.model.VersionNumResponse;
import com.mivonia.veterinary.services.RetrofitRestClient;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckForUpdates {

    private String LastUpdatedDate;
    private String playStoreAppVersion;

    /**
     * Starts as "false" and is written to storage only inside the later-date branch, so an older,
     * equal or failed check leaves the stored value as it was.
     */
    private String contentUpdateStr = "false";
    private StorageUtil mStore;
    private ProfessionalApplication application;

    public CheckForUpdates(ProfessionalApplication professionalApplication) {
        application = professionalApplication;
        mStore = StorageUtil.getInstance(professionalApplication.getApplicationContext());
    }

    /**
     * Does nothing offline; online, it fires both requests without waiting on either.
     */
    public void checkUpdateStatus() {
        if (application.isNetworkAvailable()) {
            getVersionNum();
            RetrofitRestClient retrofitRestClient=new RetrofitRestClient();
            Call<TopicSync> call =
                    retrofitRestClient.urlInfoRetrofit("https://api.vetmanuals.example/").getTopicSyncResponse("example-manuals/v1/topicsyncdate", "professional", "en");
            call.enqueue(new Callback<TopicSync>() {
                @Override
                public void onResponse(Call<TopicSync> call, Response<TopicSync> response) {
                    TopicSync topicSync = response.body();
                    // Any failure here is only logged and leaves storage unchanged: a null body, a
                    // date with no "T" (substring then gets an end index of -1), or a stored
                    // LastUpdatedDate that is missing or not numeric.
                    try {
                        String date = topicSync.getTopicSyncDate();

                        // Keeps only the part before the time separator and reformats a yyyy-MM-dd
                        // prefix into eight digits yyyyMMdd. As a number, that value orders the
                        // same way as the days it stands for.
                        String requiredString = date.substring(0, date.indexOf("T"));
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

                        //parse the string into date
                        Date date1 = inputFormat.parse(requiredString);

                        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

                        //format the date into another format 20190503
                        String formattedDate = outputFormat.format(date1);
                        String updateFull = topicSync.getUpdateFull();
                        LastUpdatedDate = mStore.getString("LastUpdatedDate");
                        // The stored LastUpdatedDate must also be in yyyyMMdd form for this
                        // numeric test to mean a later day; an equal date does not count as newer.
                        if (Integer.valueOf(formattedDate) > Integer.valueOf(LastUpdatedDate)) {
                            if ("true".equalsIgnoreCase(updateFull)) {
                                contentUpdateStr = "true";
                            } else {
                                contentUpdateStr = "false";
                            }
                            StorageUtil.getInstance(application).setString("contentUpdateStr", contentUpdateStr);

                        }

                    } catch (Exception e) {
                        Log.w("EXCEPTION", e);
                    }

                }

                // Network failures are dropped: nothing is retried and nothing is stored.
                @Override
                public void onFailure(Call<TopicSync> call, Throwable t) {

                }
            });
        }
    }

    public void getVersionNum() {
        if (application.isNetworkAvailable() ) {
            RetrofitRestClient retrofitRestClient=new RetrofitRestClient();
            Call<VersionNumResponse> call =
                    retrofitRestClient.urlInfoRetrofit("https://api.vetmanuals.example/").getVersionNumResponse("example-manuals/v1/appversion", "professional", "en", "MSDVet");
            call.enqueue(new Callback<VersionNumResponse>() {
                @Override
                public void onResponse(Call<VersionNumResponse> call, Response<VersionNumResponse> response) {
                    VersionNumResponse response1 = response.body();
                    // Retrofit gives a null body for an unsuccessful HTTP status, so in that case
                    // the previously stored version is kept.
                    if (response1 != null) {
                        String appversion = response1.getAppversion();
                        Log.e("AppVERSION-->>", String.valueOf(appversion));
                        StorageUtil.getInstance(application).setString("playStoreAppVersion", appversion);
                    }
                }

                @Override
                public void onFailure(Call<VersionNumResponse> call, Throwable t) {

                }
            });

        }
    }

    /**
     * Compares dotted version strings part by part as integers, so "1.10" ranks above "1.9", which
     * a plain string comparison would reverse.
     */
    public static class Version implements Comparable<Version> {

        private String version;

        public final String get() {
            return this.version;
        }

        public Version(String version) {
            if (version == null)
                throw new IllegalArgumentException("Version can not be null");
            // Accepts only digit groups joined by single dots, such as "2" or "1.0.3". Empty
            // parts, letters and leading or trailing dots throw IllegalArgumentException.
            if (!version.matches("[0-9]+(\\.[0-9]+)*"))
                throw new IllegalArgumentException("Invalid version format");
            this.version = version;
        }

        @Override
        public int compareTo(Version that) {
            // A null argument ranks below any version.
            if (that == null)
                return 1;
            String[] thisParts = this.get().split("\\.");
            String[] thatParts = that.get().split("\\.");
            // Missing parts of the shorter version count as 0, so "1.0" equals "1" and "1.0.1" is
            // greater than "1.0". A part too large for an int makes parseInt throw
            // NumberFormatException.
            int length = Math.max(thisParts.length, thatParts.length);
            for (int i = 0; i < length; i++) {
                int thisPart = i < thisParts.length ?
                        Integer.parseInt(thisParts[i]) : 0;
                int thatPart = i < thatParts.length ?
                        Integer.parseInt(thatParts[i]) : 0;
                if (thisPart < thatPart)
                    return -1;
                if (thisPart > thatPart)
                    return 1;
            }
            return 0;
        }

        @Override
        public boolean equals(Object that) {
            if (this == that)
                return true;
            if (that == null)
                return false;
            if (this.getClass() != that.getClass())
                return false;
            // Equality follows compareTo, so versions that differ only by trailing zero parts are
            // equal.
            return this.compareTo((Version) that) == 0;
        }

    }
}
