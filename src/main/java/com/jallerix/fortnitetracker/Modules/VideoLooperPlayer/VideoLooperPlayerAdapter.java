/*
 * Lists the presenter's contents in a RecyclerView. It reads the presenter's list each time it
 * counts or binds, so no copy is kept. Rows are numbered from 1 and alternate backgrounds. A row
 * click reaches the listener set through setOnItemClickListener with the row's adapter position;
 * without a listener, clicks are ignored.
 */
package com.jallerix.fortnitetracker.Modules.VideoLooperPlayer;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerix.fortnitetracker.R;

public class VideoLooperPlayerAdapter extends RecyclerView.Adapter<VideoLooperPlayerAdapter.ViewHolder> {

    OnItemClickListener itemClickListener;
    VideoLooperPlayerPresenter presenter;

    /**
     * Keeps the presenter, not its list, so a refilled or replaced list is picked up on the next
     * notifyDataSetChanged.
     */
    public VideoLooperPlayerAdapter(VideoLooperPlayerPresenter presenter) {
        this.presenter = presenter;
    }


    // View holder class, where all view components are defined
    public class ViewHolder extends RecyclerView.ViewHolder
                            implements View.OnClickListener {

        // FIELDS

        public TextView textView;

        public ViewHolder(View itemView) {

            super(itemView);

            textView = (TextView) itemView.findViewById(R.id.textView);

            itemView.setOnClickListener(this);

        }

        /**
         * Example: position 0 with the name "Alpha" shows "1. Alpha" on the dark background.
         * Position 1 gets the transparent one.
         */
        public void render(String itemName, int position){

            StringBuilder stringBuilder = new StringBuilder(String.valueOf(position + 1) + ". ").append(itemName);
            textView.setText(stringBuilder.toString());

            if(position % 2 == 0){
                itemView.setBackgroundResource(R.color.black30Percent);
            }else{
                itemView.setBackgroundResource(R.color.transparentTotal);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition gives the row's current position in the adapter, which the
                // activity uses as an index into contents.
                itemClickListener.onItemClick(this.itemView, this.getAdapterPosition());
            }
        }
    }

    // END CLASS VIEWHOLDER

    @Override
    public VideoLooperPlayerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View taskView = inflater.inflate(R.layout.cell_video_looper, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(taskView);
        return viewHolder;

    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(VideoLooperPlayerAdapter.ViewHolder holder, int position) {

        // The index comes straight from RecyclerView, so it must stay within the list size
        // reported by getItemCount.
        holder.render(this.presenter.getContents().get(position).getName(), position);

    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound until contents exist.
        if(this.presenter.getContents() == null){
            return 0;
        }
        return this.presenter.getContents().size();

    }

    public interface OnItemClickListener {
        void onItemClick(View itemView, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
