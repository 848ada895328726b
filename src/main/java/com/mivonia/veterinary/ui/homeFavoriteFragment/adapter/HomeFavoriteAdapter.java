package com.mivonia.veterinary.ui.homeFavoriteFragment.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

// SKELETON: to be written
public class HomeFavoriteAdapter extends BaseAdapter {
    public HomeFavoriteAdapter(Activity activity, String fromInstance, com.mivonia.veterinary.utils.StorageUtil store, List<String> topics, List<String> urls, List<String> sections, List<String> categories, List<String> types) { }
    @Override public int getCount() { return 0; }
    @Override public Object getItem(int position) { return null; }
    @Override public long getItemId(int position) { return 0; }
    @Override public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
