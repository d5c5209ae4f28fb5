/*
 * RecyclerView adapter that shows news titles in rows inflated from cell_news_adapter. Each
 * ViewHolder renders one NewsEntity and alternates a 30-percent-black and a transparent background
 * by position. Row clicks are forwarded, with the current adapter position, to an optional
 * OnItemClickListener. The list passed in is kept by reference, so the adapter binds whatever that
 * list holds at bind time.
 */
package com.jallerix.fortnitetracker.Modules.Extras.News.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.ImageQueue.ImageHandler;
import com.jallerix.fortnitetracker.Entity.NewsEntity;
import com.jallerix.fortnitetracker.R;

import java.util.ArrayList;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.ViewHolder>{

    private ArrayList<NewsEntity> items;
    /**
     * Optional; while it is null, clicks on rows are ignored.
     */
    OnItemClickListener itemClickListener;
    private final Context context;


    public NewsAdapter(Context context,ArrayList<NewsEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;

        // create a new cell view
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_news_adapter, parent, false);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }



    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // get the element at this position
        holder.render(items.get(position),position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data exists.
        if(items == null)
            return 0;
        return items.size();
    }


    /**
     * Returns the position itself as the item id, so ids follow positions rather than particular
     * news items.
     */
    public long getItemId(int position){
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ImageHandler {
        TextView title;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.newsTitle);
            itemView.setOnClickListener(this);
        }

        public void render(NewsEntity newsEntity, int position){
            title.setText(newsEntity.getTitle());
            title.setTypeface(CoreApplication.font);
            // Even positions (0, 2, 4…) get the darker background and odd ones the transparent
            // one, which stripes the rows. Both branches set a color because a recycled view still
            // carries the background of its previous row.
            if(position %2 == 0){
                itemView.setBackgroundColor(context.getResources().getColor(R.color.black30Percent));
            }else{
                itemView.setBackgroundColor(context.getResources().getColor(R.color.transparentTotal));
            }


        }

        @Override
        public void onClick(View v) {
            if(itemClickListener != null){
                // The position is read at click time, not captured at bind time, so it reflects
                // any moves made since binding.
                itemClickListener.onItemClick(itemView,getAdapterPosition());
            }
        }

        @Override
        public void imageDownloadSuccess(String URL, Bitmap bitmap) {

        }

        @Override
        public void imageDownloadError(String URL) {

        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
