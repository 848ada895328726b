/*
 * Gathers the path segments and option strings used to build server requests, plus a platform tag
 * and image and content-detail option names. Segments are joined by concatenation. Entries that
 * end in "/" come before a segment name, and the others are single segments.
 */
package com.mivonia.veterinary.constants;

public class ApiConstants {
    public static final String Platform = "Android";

    public static final String HEADER = "merck-manuals/v1/";
    /**
     * This ends with a slash, so concatenation needs no separator. For example, NEWS_HEADER + NEWS
     * gives "api/content/news".
     */
    public static final String NEWS_HEADER = "api/content/";
    public static final String NEWS = "news";
    public static final String TOPICSYNC="topicsyncdate";
    public static final String MEDIA = "media";
    public static final String VIDEO = "video";
    public static final String URL = "url";
    public static final String appversion="appversion";
    public static final String ContentUpdate="ContentUpdate";
    public static final String AppUpdate="AppUpdate";
    public static final String contentsize="contentsize";
    public static final String DOWNLOADCONTENT="downloadcontent";

    /**
     * The field names are singular, but each value starts with "Images", so use the value and not
     * the field name.
     */
    public static final String ImageOnDevice="ImagesOnDevice";
    public static final String ImageOnline="ImagesOnline";
    public static final String ImageFigureOnly="ImagesFigureOnly";

    /**
     * The quotes are part of the value, so this string is 6 characters long, "Full" with its
     * quotes. appDetailMin is "Min" with its quotes.
     */
    public static final String appDetailFull="\"Full\"";
    public static final String appDetailMin="\"Min\"";

    /**
     * Medical Topics
     */
    public static final String MEDICAL_TOPICS_SECTIONS = "menu";
    public static final String MEDICAL_TOPICS_CHAPTERS = "chapters";
    /**
     * This has the same value as PAGE_ASSETS, so both names build the same path segment.
     */
    public static final String MEDICAL_TOPICS_SUBTOPICS = "pageassets";

    public static final String PAGE_ASSETS = "pageassets";
    public static final String SITEASSERTS = "siteassets";
    public static final String quiz = "topicidbyname";

    public static final String PAGE_CONTENT = "pagecontent";

    public static final String ABOUT_MERCK = "about";
    public static final String SETUSEROPERATION = "setuseroption";

    public static final String LABVALUES = "labvalues";
    public static final String LABVALUE = "labvalue";
}
