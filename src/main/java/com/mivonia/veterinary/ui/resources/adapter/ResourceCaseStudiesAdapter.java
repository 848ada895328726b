package com.mivonia.veterinary.ui.resources.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

// SKELETON: to be written
public class ResourceCaseStudiesAdapter extends BaseAdapter {
    public ResourceCaseStudiesAdapter(Activity activity, List<?> items) { }
    @Override public int getCount() { return 0; }
    @Override public Object getItem(int position) { return null; }
    @Override public long getItemId(int position) { return 0; }
    @Override public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
