/*
 * Lists challenge weeks as rows of centered names, coloring each row by whether its position
 * appears in the enabled list it shares with the owning screen. The screen owns that list and
 * changes it on clicks. The adapter only reads it when a row renders. Each row click goes, with
 * the row's adapter position, to the single listener registered through setOnItemClickListener.
 */
package com.jallerix.fortnitetracker.Modules.Maps.View.ChallengeMap.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerix.fortnitetracker.Entity.ChallengeWeekEntity;
import com.jallerix.fortnitetracker.ImageRequest.SimpleImageRequest;
import com.jallerix.fortnitetracker.R;

import java.util.ArrayList;

public class ChallengeMarkerTypeAdapter extends RecyclerView.Adapter<ChallengeMarkerTypeAdapter.ViewHolder> {
    Context context;
    ArrayList<ChallengeWeekEntity> weeks = new ArrayList<>();
    OnItemClickListener itemClickListener;

    /**
     * Same list object as the activity's markersEnabled, so changes made there affect the next
     * render here. It holds row positions, not week numbers.
     */
    ArrayList<Integer> enabledWeeks;

    public ChallengeMarkerTypeAdapter(Context context, ArrayList<ChallengeWeekEntity> weeks, ArrayList<Integer> enabledWeeks){
        this.context = context;
        this.weeks = weeks;
        this.enabledWeeks = enabledWeeks;
    }

    @Override
    public ViewHolder  onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_marker_type_adapter, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Row position doubles as the key looked up in enabledWeeks, so the two lists must index
        // weeks the same way.
        holder.render(weeks.get(position), position);
    }

    @Override
    public int getItemCount()
    {
        // A null week list shows zero rows instead of throwing.
        return weeks == null ? 0 : weeks.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener)
    {
        this.itemClickListener = listener;
    }

    @Override
    public long getItemId(int position)
    {
        // Ids are plain positions, so a row's id changes if the week list is reordered.
        return position;
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder)
    {
        // Blanks the image and text so a recycled row shows nothing stale until render fills it
        // again.
        holder.imageRequest = null;
        holder.image.setImageBitmap(null);
        holder.text.setText("");
        super.onViewRecycled(holder);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView image;
        public TextView text;
        public SimpleImageRequest imageRequest;

        public ViewHolder(View itemView)
        {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            text = (TextView) itemView.findViewById(R.id.text);
            // Rows show only the centered week name, because the image view is hidden in every
            // holder.
            text.setGravity(Gravity.CENTER);
            text.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER);
            image.setVisibility(View.GONE);
            itemView.setOnClickListener(this);
        }

        public void render(ChallengeWeekEntity weekEntity, int position){
            // Each row gets the color of its week's state in the activity's enabled list (at start,
            // the last week), so a recycled row does not keep another week's color.
            itemView.setBackgroundColor(context.getResources().getColor(enabledWeeks.contains(position) ? R.color.playerColor : R.color.leaderBoardBorderColor));
            text.setText(weekEntity.getName());
        }

        @Override
        public void onClick(View v)
        {
            if (itemClickListener != null)
            {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while a row is being
                // removed, and that value is passed on unchanged.
                itemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener
    {
        public void onItemClick(View view, int position);
    }
}
