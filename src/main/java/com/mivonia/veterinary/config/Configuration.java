package com.mivonia.veterinary.config;

public class Configuration {
    public static String appstoreURL = "https://play.google.com/store/apps/details?id=com.mivonia.veterinary";
    public static String LANGUAGE = "en";
    /**
     * Sender id of the push project; a placeholder like the hub's access key.
     */
    public static String SENDER_ID = "YOUR_SENDER_ID";
}
