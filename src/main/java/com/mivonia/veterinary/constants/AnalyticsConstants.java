/*
 * Holds the fixed strings for analytics: event names, then parameter names and values that go with
 * those events. Every entry is a public static final String, so each caller uses the same
 * spelling, and the strings are read only by name.
 */
package com.mivonia.veterinary.constants;

public class AnalyticsConstants {

    //Events
    public static final String EVENT_VIDEO_VIEW = "Video_View";
    public static final String EVENT_MEDICAL_TOPIC_VIEW = "MedicalTopic_View";
    public static final String EVENT_RESOURCES_VIEW = "Resources_View";
    public static final String EVENT_APP_OPENED = "App_Opened";
    public static final String EVENT_CONVERSION_TABLE = "Conversion_Table";
    /**
     * The field name keeps its own spelling, but the value is "Abbreviations". That is the same
     * text as EVENT_PARAM_ABBREVATIONS, so an event name and a parameter string can be equal.
     */
    public static final String EVENT_ABBREVATIONS = "Abbreviations";
    public static final String EVENT_PEARL_ENABLED = "Pearl_Enabled";
    public static final String EVENT_PEARL_LEARN_MORE = "Pearl_Learn_More";

    //Event Parameters
    public static final String EVENT_PARAM_ID = "Id";
    public static final String EVENT_PARAM_TITLE = "Title";
    public static final String EVENT_PARAM_TYPE = "Type";
    public static final String EVENT_PARAM_DOWNLOADED = "Downloaded";
    public static final String EVENT_PARAM_AUDIO = "Audio";
    public static final String EVENT_PARAM_TABLE = "Table";
    public static final String EVENT_PARAM_NORMAL_LAB_VALUE = "NormalLabValue";
    public static final String EVENT_PARAM_CONVERSION_TABLE = "ConversionTable";
    public static final String EVENT_PARAM_CLINICAL_CALCULATOR = "ClinicalCalculator";
    public static final String EVENT_PARAM_LAB_TEST = "LabTest";
    public static final String EVENT_PARAM_ABBREVATIONS = "Abbreviations";
    /**
     * The values use underscores, such as "Full_Content". Other parameter values, such as
     * "NormalLabValue", use joined words, so copy each one exactly.
     */
    public static final String EVENT_PARAM_FULL_CONTENT = "Full_Content";
    public static final String EVENT_PARAM_MINIMUM_CONTENT = "Minimum_Content";
    public static final String EVENT_PARAM_PEARL_DISABLED = "Pearl_Disabled";
    public static final String EVENT_PARAM_IMAGE = "Image";
    public static final String EVENT_PARAM_FIGURE = "Figure";
}
