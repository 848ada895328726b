package com.mivonia.veterinary.utils;

import android.content.Context;

import com.mivonia.veterinary.ProfessionalApplication;
import com.mivonia.veterinary.model.VideoResponse;
import com.mivonia.veterinary.model.VideokeyResponse;
import com.mivonia.veterinary.services.RetrofitRestClient;
import com.mivonia.veterinary.ui.video.VideoFragment;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Video helpers: whether a video is downloaded (a file named after the video in the downloaded
 * videos folder), and the video account id and policy key kept in storage.
 */
public class VideoUtils {

    /**
     * Marks each video online unless its downloaded file exists.
     */
    public static void checkVideoExist(List<VideoResponse> list) {
        if (list != null) {
            for (VideoResponse video : list) {
                video.setIsOnline(!videoFile(video.getName()).exists());
            }
        }
    }

    /**
     * @return "true" when the video of this name is downloaded, else "false"
     */
    public static String checkVideoFileExist(String videoName) {
        return String.valueOf(videoFile(videoName).exists());
    }

    /**
     * Asks the server for the account id and policy key when neither is stored and the network is
     * up; the answer is stored when it arrives.
     *
     * @return whether both are stored now
     */
    public static boolean getVideoAccId(Context context) {
        final StorageUtil store = StorageUtil.getInstance(context.getApplicationContext());
        if (store.getString("videoAccId").equals("") && store.getString("videoPolicyKey").equals("")
                && ((ProfessionalApplication) context.getApplicationContext()).isNetworkAvailable()) {
            new RetrofitRestClient().urlInfoRetrofit("https://api.manuals.example/")
                    .getvideoKeyResponse("manuals/v1/videokey").enqueue(new Callback<VideokeyResponse>() {
                @Override
                public void onResponse(Call<VideokeyResponse> call, Response<VideokeyResponse> response) {
                    VideokeyResponse key = response.body();
                    if (key != null) {
                        store.setString("videoAccId", key.getAccountId());
                        store.setString("videoPolicyKey", key.getPolicyKey());
                    }
                }

                @Override
                public void onFailure(Call<VideokeyResponse> call, Throwable t) {
                }
            });
        }
        return !store.getString("videoAccId").equals("") && !store.getString("videoPolicyKey").equals("");
    }

    private static File videoFile(String videoName) {
        File folder = new File(ProfessionalApplication.getFilesDirectory(), VideoFragment.VIDEO_FOLDER);
        return new File(folder, videoName.replaceAll("[^\\w\\s]", "") + ".mp4");
    }
}
