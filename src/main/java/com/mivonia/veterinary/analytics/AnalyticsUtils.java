package com.mivonia.veterinary.analytics;

import android.content.Context;
import android.text.Html;

import com.mivonia.veterinary.db.AnalyticsData;
import com.mivonia.veterinary.db.DbHelper;

/**
 * Queues usage events in the local AnalyticsEvent table until they are read back.
 */
public class AnalyticsUtils {
    private static final AnalyticsUtils instance = new AnalyticsUtils();

    public static AnalyticsUtils getInstance() {
        return instance;
    }

    public void postEvents(Context context, String eventName, String title, String type, String id) {
        AnalyticsData data = new AnalyticsData();
        data.setEventName(eventName);
        data.setEventParamTitle(title);
        data.setEventParamType(type);
        data.setEventParamId(id);
        new DbHelper(context).insertEvent(data);
    }

    /**
     * Titles are shown as HTML; events record their plain text.
     */
    public String getTitle(String title) {
        return title == null ? "" : Html.fromHtml(title).toString().trim();
    }
}
