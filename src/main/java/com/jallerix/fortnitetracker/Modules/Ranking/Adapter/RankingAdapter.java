/*
 * Feeds a list of ranking entries to a RecyclerView, one row per entry. Each row shows a 1-based
 * rank, username, value and an optional percent marker. Rows are inflated in onCreateViewHolder
 * and filled by ViewHolder.render. Taps go through each holder to an optional OnItemClickListener
 * set on the adapter.
 */
package com.jallerix.fortnitetracker.Modules.Ranking.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.fortnitetracker.Entity.RankingEntity;
import com.jallerix.fortnitetracker.R;

import java.util.ArrayList;

public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.ViewHolder> {

    /**
     * The list is kept by reference, so changes made by the caller show only after the adapter is
     * notified. A null list gives zero rows.
     */
    private ArrayList<RankingEntity> ranking;
    Context context;
    OnItemClickListener itemClickListener;

    public RankingAdapter(Context context, ArrayList<RankingEntity> ranking) {
        this.ranking = ranking;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself. The parent is
        // still passed so layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_ranking_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        viewHolder.render(ranking.get(position), position);

    }

    @Override
    public int getItemCount() {

        if (ranking == null) return 0;
        return ranking.size();
    }

    /**
     * The id is the position, so an entry's id changes whenever it moves in the list.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    /**
     * This is an inner class so onClick can read the adapter's current itemClickListener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


        TextView rank;
        TextView value;
        TextView username;
        TextView pctg;

        public ViewHolder(View itemView) {
            super(itemView);
            rank = (TextView) itemView.findViewById(R.id.tv_rank);
            username = (TextView) itemView.findViewById(R.id.tv_userName);
            value = (TextView) itemView.findViewById(R.id.tv_value);
            pctg = (TextView) itemView.findViewById(R.id.tv_pctg);

            // Handle item click
            itemView.setOnClickListener(this);

        }

        public void render(RankingEntity rankingEntity, int position) {
            // The rank comes from the position, not from the entity: position 0 shows "1".
            rank.setText(String.valueOf(position + 1));
            rank.setTypeface(CoreApplication.font);

            username.setText(rankingEntity.getUserName());
            username.setTypeface(CoreApplication.font);

            value.setText(String.valueOf(rankingEntity.getValue()));
            value.setTypeface(CoreApplication.font);

            pctg.setTypeface(CoreApplication.font);

            // Whole values drop their trailing ".0", so 12.0 shows as "12" while 12.5 stays
            // "12.5".
            if (String.valueOf(rankingEntity.getValue()).endsWith(".0")) {
                value.setText(value.getText().toString().replace(".0",""));
            }
            // Both branches are needed because holders are reused, so a recycled row must not keep
            // a previous entry's percent marker.
            if (rankingEntity.isPctg()) {
                pctg.setVisibility(View.VISIBLE);
            } else {
                pctg.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getAdapterPosition is read at click time, so it reflects moves since binding.
                // RecyclerView returns NO_POSITION (-1) if the item is being removed.
                itemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }
    }

}
