package com.mivonia.veterinary.ui.medicaltopics;

import android.webkit.WebView;

import com.mivonia.veterinary.common.BaseFragment;

// SKELETON: to be written
public class TopicsFragment extends BaseFragment {
    public static TopicsFragment getInstance() { return null; }
    public WebView getmTopicsWebView() { return null; }
    public void setValues(String topicTitle, String topicId) { }
    public void createBreadCrumb() { }
    public void internalBackpress() { }
}
