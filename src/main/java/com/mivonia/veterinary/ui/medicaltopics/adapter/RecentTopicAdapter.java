/*
 * Shows recent topics in a RecyclerView, one text row per topic name, and reports taps through an
 * optional listener. The adapter keeps the list passed to its constructor, and updateData rewrites
 * that same list in place before refreshing every row. The click handler reads the adapter
 * position at tap time, so it reports the topic currently at that row.
 */
package com.mivonia.veterinary.ui.medicaltopics.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mivonia.veterinary.R;
import com.mivonia.veterinary.model.RecentTopic;

import java.util.List;

public class RecentTopicAdapter extends RecyclerView.Adapter<RecentTopicAdapter.RecentTopicViewHolder> {

    /**
     * Each adapter keeps its own list and listener, so the sections screen and the search screen
     * each handle taps on their own rows.
     */
    private List<RecentTopic> recentTopics;
    /**
     * May stay null; taps are ignored until a listener is set.
     */
    private OnItemClickListener listener;

    public RecentTopicAdapter(List<RecentTopic> topics) {
        recentTopics = topics;
    }

    @Override
    public RecentTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recent_topic_recycler, parent, false);
        return new RecentTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecentTopicViewHolder holder, int position) {
        RecentTopic book = recentTopics.get(position);
        holder.bind(book);
    }

    @Override
    public int getItemCount() {
        return recentTopics.size();
    }

    public void updateData(List<RecentTopic> items) {
        // Clears and refills the caller's list object instead of swapping references, so any other
        // holder of that list sees the new items too.
        recentTopics.clear();
        recentTopics.addAll(items);
        // Refreshes every row, since no per-item change range is known.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(RecentTopic recentTopic);
    }

    public class RecentTopicViewHolder extends RecyclerView.ViewHolder {
        private TextView RecyclerTopic;

        public RecentTopicViewHolder(View view) {
            super(view);
            RecyclerTopic = view.findViewById(R.id.tvRecyclerText);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looked up at tap time so the row reports its current item after updates;
                    // NO_POSITION occurs while the row is being removed or a data change has not
                    // yet been laid out.
                    int position = getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(recentTopics.get(position));
                    }
                }
            });
        }

        public void bind(RecentTopic topic) {
            RecyclerTopic.setText(topic.getTopicName());
        }
    }
}
