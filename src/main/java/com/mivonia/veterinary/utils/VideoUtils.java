package com.mivonia.veterinary.utils;

import android.content.Context;

import com.mivonia.veterinary.model.VideoResponse;

import java.util.List;

// SKELETON: to be written
public class VideoUtils {
    public static void checkVideoExist(List<VideoResponse> list) { }
    public static String checkVideoFileExist(String videoName) { return "false"; }
    public static boolean getVideoAccId(Context context) { return false; }
}
