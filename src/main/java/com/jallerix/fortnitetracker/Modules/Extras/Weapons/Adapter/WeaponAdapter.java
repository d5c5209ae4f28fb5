/*
 * Binds weapons into RecyclerView rows the same way as the store list. render sets the name and
 * the rarity background, then queues an image download. Its ImageHandler callback keeps a bitmap
 * only if it matches the holder's current request. onViewRecycled drops the holder's request and
 * image, so a download that finishes for a recycled row finds no matching request. Row clicks go
 * to the optional OnItemClickListener.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Weapons.Adapter;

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
import com.jallerix.fortnitetracker.Entity.WeaponEntity;
import com.jallerix.fortnitetracker.ImageRequest.SimpleImageRequest;
import com.jallerix.fortnitetracker.R;

import java.util.ArrayList;

public class WeaponAdapter extends RecyclerView.Adapter<WeaponAdapter.ViewHolder> {
    /**
     * Holds the caller's list itself, and a null list gives zero rows.
     */
    private ArrayList<WeaponEntity> items;
    OnItemClickListener itemClickListener;
    Context context;

    public WeaponAdapter(Context context, ArrayList<WeaponEntity> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_weapon_adapter, parent, false);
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
        // With the request set to null, imageDownloadSuccess rejects any late callback for the
        // weapon this holder used to show.
        holder.imageRequest = null;
        // Clears the image so a reused holder does not show an earlier weapon while its new image
        // loads.
        holder.imageItem.setImageBitmap(null);
        super.onViewRecycled(holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ImageHandler {
        TextView title;
        ImageView imageItem;
        SimpleImageRequest imageRequest;


        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.itemTitle);
            imageItem = (ImageView) itemView.findViewById(R.id.imageItem);
            itemView.setOnClickListener(this);
        }

        public void render(WeaponEntity item, int position) {
            title.setText(item.getName());
            title.setTypeface(CoreApplication.font);

            // The last path segment of the image URL is the file name for the request; for
            // example, a URL ending in /weapons/abc.png gives abc.png.
            Uri mUri = Uri.parse(items.get(position).getImage());
            String fileName = mUri.getLastPathSegment();

            // Rarity matches these exact lowercase strings only. A value outside these five leaves
            // whatever background the reused view already had, and a null rarity makes the switch
            // throw a NullPointerException.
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
            }

            // Every bind creates a new request that replaces the old one, so only the new
            // request's UUID is accepted in imageDownloadSuccess.
            imageRequest = new SimpleImageRequest(items.get(position).getImage(), new String[]{"Content"}, fileName, 200);
            ImageQueue.shared.perform(context, imageRequest, this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // getAdapterPosition may pass NO_POSITION (-1) while the adapter is changing.
                itemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }

        @Override
        public void imageDownloadSuccess(String requestKey, Bitmap bitmap) {
            if (imageRequest != null && imageRequest.getUUID().equals(requestKey)) {
                imageItem.setImageBitmap(bitmap);
            }
        }

        @Override
        public void imageDownloadError(String requestKey) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int adapterPosition);
    }
}
