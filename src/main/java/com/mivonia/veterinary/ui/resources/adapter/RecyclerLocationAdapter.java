/*
 * Binds parallel name and id lists to rows; a tap adds a TopicsFragment built from the entry at
 * the holder's current position. The short constructor is the plain resource case, with no
 * listener and no video. With fromVideo, the listener is called first and the video goes into the
 * arguments. The back stack entry is then named "VideoPlayFrag" instead of "RelatedTopic".
 */
package com.mivonia.veterinary.ui.resources.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.VideoResponse;
import com.mivonia.veterinary.ui.medicaltopics.TopicsFragment;
import com.mivonia.veterinary.ui.video.DataTransfer;

import java.util.ArrayList;

/**
 * The topic locations of a resource or video: one row a topic (names and ids are parallel lists).
 * A tap opens the topic on top of the current screen; from a video the player is stopped first
 * and the video is handed on, so the topic screen can lead back to it.
 */
public class RecyclerLocationAdapter extends RecyclerView.Adapter<RecyclerLocationAdapter.LocationHolder> {

    private final Activity activity;
    private final DataTransfer listener;
    private final ArrayList<String> topicNames;
    private final ArrayList<String> topicIds;
    private final boolean fromVideo;
    private final VideoResponse video;

    public RecyclerLocationAdapter(Activity activity, ArrayList<String> topicNames, ArrayList<String> topicIds) {
        // A null listener is fine here because fromVideo is false, and the listener is only used
        // when fromVideo is true.
        this(activity, null, topicNames, topicIds, false, null);
    }

    public RecyclerLocationAdapter(Activity activity, DataTransfer listener, ArrayList<String> topicNames,
                                   ArrayList<String> topicIds, boolean fromVideo, VideoResponse video) {
        this.activity = activity;
        this.listener = listener;
        this.topicNames = topicNames;
        this.topicIds = topicIds;
        this.fromVideo = fromVideo;
        this.video = video;
    }

    @Override
    public LocationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LocationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.location_item_row, parent, false));
    }

    @Override
    public void onBindViewHolder(final LocationHolder holder, int position) {
        holder.topicName.setText(Html.fromHtml(topicNames.get(position)));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, not at bind time, so a row that moved still
                // opens its own topic.
                openTopic(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // The names decide the count; topicIds must have at least as many entries for openTopic's
        // lookup.
        return topicNames.size();
    }

    private void openTopic(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("topicName", topicNames.get(position));
        bundle.putString("topicId", topicIds.get(position));
        String backStackName = "RelatedTopic";
        if (fromVideo) {
            // Called before the topic is added, with true.
            listener.setvalues(true);
            bundle.putSerializable("videoResponse", video);
            backStackName = "VideoPlayFrag";
        }
        TopicsFragment topicsFragment = new TopicsFragment();
        topicsFragment.setArguments(bundle);
        // add, not replace, so the screen below stays under the topic until back pops the named
        // entry.
        activity.getFragmentManager().beginTransaction().add(R.id.container_fragment, topicsFragment, "TopicFragment")
                .addToBackStack(backStackName).commit();
    }

    static class LocationHolder extends RecyclerView.ViewHolder {
        final TextView topicName;

        LocationHolder(View itemView) {
            super(itemView);
            topicName = itemView.findViewById(R.id.tvLocationTopic);
        }
    }
}
