/*
 * Binds store items into RecyclerView rows. onCreateViewHolder inflates the item cell, and
 * onBindViewHolder passes the item at that position to ViewHolder.render. render fills the name
 * and cost, tints the row by the featured flag and the image by rarity, then queues an image
 * download. The download answers through the holder's ImageHandler callbacks, which keep a bitmap
 * only if its key matches the holder's latest request. Row clicks go to the optional
 * OnItemClickListener with the adapter position.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Store.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerix.CoreApplication;
import com.jallerix.coreaar.ImageQueue.ImageHandler;
import com.jallerix.coreaar.ImageQueue.ImageQueue;
import com.jallerix.fortnitetracker.Entity.ItemEntity;
import com.jallerix.fortnitetracker.ImageRequest.SimpleImageRequest;
import com.jallerix.fortnitetracker.R;

import java.util.ArrayList;

public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {
    /**
     * Holds the caller's list itself, not a copy, and a null list gives zero rows through
     * getItemCount.
     */
    private ArrayList<ItemEntity> items;
    /**
     * Optional; while it is null, row clicks are ignored.
     */
    OnItemClickListener itemClickListener;
    /**
     * Used to look up colors in render and passed to the image queue with each request.
     */
    Context context;

    public StoreAdapter(Context context, ArrayList<ItemEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_item_adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.render(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return items.indexOf(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ImageHandler {
        TextView title;
        TextView cost;
        ImageView imageItem;
        SimpleImageRequest imageRequest;


        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.itemTitle);
            cost = (TextView) itemView.findViewById(R.id.itemCost);
            imageItem = (ImageView) itemView.findViewById(R.id.imageItem);
            itemView.setOnClickListener(this);
        }

        public void render(ItemEntity item, int position) {
            title.setText(item.getName());
            title.setTypeface(CoreApplication.font);
            cost.setText(item.getCost());
            cost.setTypeface(CoreApplication.font);
            // A featured value of 1 picks greyColor, and any other value, including 0, picks
            // greyColorOpaque, so every bind overwrites the background a reused row had.
            if (item.getFeatured() == 1) {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.greyColor));
            } else {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.greyColorOpaque));
            }

            // The last path segment of the image URL becomes the file name given to the request;
            // for example, a URL ending in /items/abc.png gives abc.png.
            Uri mUri = Uri.parse(items.get(position).getImage());
            String fileName = mUri.getLastPathSegment();

            // Rarity strings match by exact case. A value outside these five clears the background
            // the reused view last had, and a null rarity makes the switch throw a
            // NullPointerException.
            switch (item.getRarity()) {
                case "legendary":
                    imageItem.setBackgroundColor(context.getResources().getColor(R.color.legendaryRarity));
                    break;
                case "epic":
                    imageItem.setBackgroundColor(context.getResources().getColor(R.color.epicRarity));
                    break;
                case "rare":
                    imageItem.setBackgroundColor(context.getResources().getColor(R.color.blue));
                    break;
                case "uncommon":
                    imageItem.setBackgroundColor(context.getResources().getColor(R.color.uncommonRarity));
                    break;
                case "common":
                    imageItem.setBackgroundColor(context.getResources().getColor(R.color.commonRarity));
                    break;
                default:
                    imageItem.setBackground(null);
            }

            // Each bind replaces the holder's request, so a callback that arrives late for an
            // earlier item no longer matches and is dropped. The earlier item's image is cleared
            // until the new one arrives.
            imageItem.setImageBitmap(null);
            imageRequest = new SimpleImageRequest(items.get(position).getImage(), new String[]{"Content"}, fileName, 200);
            ImageQueue.shared.perform(context, imageRequest, this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is
                // changing, and the listener receives that value unchanged.
                itemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }

        @Override
        public void imageDownloadSuccess(String requestKey, Bitmap bitmap) {
            // The UUID check ties the bitmap to the request made by this holder's latest render,
            // so a download for an item the holder no longer shows is not displayed.
            if (imageRequest != null && imageRequest.getUUID().equals(requestKey)) {
                imageItem.setImageBitmap(bitmap);
            }
        }

        @Override
        public void imageDownloadError(String requestKey) {
        }
    }

    /**
     * Implemented by callers of setOnItemClickListener; receives the row view and its adapter
     * position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int adapterPosition);
    }
}
