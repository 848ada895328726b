/*
 * Holds shared string keys: upper-case names for the section, chapter and topic levels and for
 * exceptions, and mostly lower-case keys for dark mode, version, app-open and cancel dates,
 * counters and rating flags.
 */
package com.mivonia.veterinary.constants;

public class Constants {
    public static final String SECTION = "SECTION";
    public static final String CHAPTER = "CHAPTER";
    public static final String TOPIC = "TOPIC";
    public static final String EXCEPTION = "EXCEPTION";

    public static final String SHARETITLE = "SHARETITLE";
    public static final String DARK_MODE_ENABLED = "dark_mode_enable";
    public static final String FirstTime = "FirstTime";
    public static final String APP_VERSION_NAME = "app_version_name";
    public static final String APP_OPEN_DATE = "app_open_date";
    public static final String APP_CANCEL_DATE = "app_cancel_date";
    public static final String DILOG_OPEN_COUNT = "dilog_open_count";
    public static final String APP_OPEN_COUNT = "app_open_count";
    public static final String RATE_THE_APP_FLAG = "rate_the_app_flag";
    public static final String APP_CANCEL = "app_cancel";
    /**
     * The value reverses the word order of the field name: "images_downloaded".
     */
    public static final String DOWNLOAD_IMAGES = "images_downloaded";

}
