package com.mivonia.veterinary.ui.resources.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

// SKELETON: to be written
public class RecyclerLocationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public RecyclerLocationAdapter(Activity activity, List<String> names, List<String> ids) { }
    public RecyclerLocationAdapter(Activity activity, String name, String id) { }
    public RecyclerLocationAdapter(Activity activity, com.mivonia.veterinary.ui.video.DataTransfer transfer, List<String> names, List<String> ids, boolean fromVideo, Object response) { }
    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) { return null; }
    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
    @Override public int getItemCount() { return 0; }
}
