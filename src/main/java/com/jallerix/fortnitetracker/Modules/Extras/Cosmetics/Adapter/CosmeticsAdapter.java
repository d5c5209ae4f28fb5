/*
 * Binds the cosmetics grid to whatever list the presenter currently exposes, with one cell per
 * item. Every count and bind reads presenter.getCurrentData() afresh, so switching between the
 * full list and a search result needs only notifyDataSetChanged from the activity. Each bound cell
 * starts its own image download through the shared image queue. A cell accepts a bitmap only if it
 * belongs to that cell's latest request, and recycling a cell clears its picture. Clicks go to an
 * optional listener along with the cell's current adapter position.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Cosmetics.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallerix.coreaar.ImageQueue.ImageHandler;
import com.jallerix.coreaar.ImageQueue.ImageQueue;
import com.jallerix.fortnitetracker.Common.CustomTextView;
import com.jallerix.fortnitetracker.Entity.CosmeticEntity;
import com.jallerix.fortnitetracker.ImageRequest.SimpleImageRequest;
import com.jallerix.fortnitetracker.Modules.Extras.Cosmetics.Presenter.CosmeticsPresenter;
import com.jallerix.fortnitetracker.R;

public class CosmeticsAdapter extends RecyclerView.Adapter<CosmeticsAdapter.ViewHolder> {

    OnItemClickListener itemClickListener;
    CosmeticsPresenter presenter;
    Context context;

    public CosmeticsAdapter(Context context, CosmeticsPresenter presenter) {
        this.presenter = presenter;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_cosmetic_adapter, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CosmeticsAdapter.ViewHolder holder, int position) {
        // render reads the same list again for the image, so position must index the list that
        // getCurrentData returns at bind time.
        CosmeticEntity cosmeticEntity= presenter.getCurrentData().get(position);
        holder.render(cosmeticEntity,position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the grid shows no cells.
        if (presenter.getCurrentData() == null) {
            return 0;
        }

        return presenter.getCurrentData().size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever the list behind the grid changes.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ImageHandler {
        CustomTextView itemName, itemType, itemPrice, itemRarity;
        ImageView imageItem;
        SimpleImageRequest imageRequest;


        /**
         * Upper-cases only the first character and keeps the rest as given, so "rare" becomes
         * "Rare". The input needs at least one character, because substring(0,1) throws on an
         * empty string.
         */
        private String capitalize(String capString){
            StringBuilder capStringBuffer = new StringBuilder();
            capStringBuffer.append(capString.substring(0,1).toUpperCase());
            capStringBuffer.append(capString.substring(1));
            return capStringBuffer.toString();
        }

        public ViewHolder(View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.itemName);
            itemType = itemView.findViewById(R.id.itemTypeValue);
            itemPrice = itemView.findViewById(R.id.itemCostValue);
            itemRarity = itemView.findViewById(R.id.itemRarityValue);
            imageItem = itemView.findViewById(R.id.imageItem);
            itemView.setOnClickListener(this);

        }


        public void render(CosmeticEntity cosmeticEntity, int position) {
            itemName.setText(capitalize(cosmeticEntity.getName().trim()));
            itemType.setText(capitalize(cosmeticEntity.getType().trim()));
            itemPrice.setText(capitalize(cosmeticEntity.getObtained().trim()));
            itemRarity.setText(capitalize(cosmeticEntity.getRarity().trim()));

            // Matching uses the raw rarity, not the trimmed one, and is case-sensitive. A value
            // outside these five leaves the image background and the rarity text colour unchanged.
            switch (cosmeticEntity.getRarity()) {
                case "common":
                    imageItem.setBackgroundColor(context.getResources().getColor(R.color.commonRarity));
                    itemRarity.setTextColor(context.getResources().getColor(R.color.commonRarity));
                    break;
                case "uncommon":
                    imageItem.setBackgroundColor(context.getResources().getColor(R.color.uncommonRarity));
                    itemRarity.setTextColor(context.getResources().getColor(R.color.uncommonRarity));
                    break;
                case "rare":
                    imageItem.setBackgroundColor(context.getResources().getColor(R.color.blue));
                    itemRarity.setTextColor(context.getResources().getColor(R.color.blue));
                    break;
                case "epic":
                    imageItem.setBackgroundColor(context.getResources().getColor(R.color.epicRarity));
                    itemRarity.setTextColor(context.getResources().getColor(R.color.epicRarity));
                    break;
                case "legendary":
                    imageItem.setBackgroundColor(context.getResources().getColor(R.color.legendaryRarity));
                    itemRarity.setTextColor(context.getResources().getColor(R.color.legendaryRarity));
                    break;
            }

            // The item name is also passed to the request as the image path. The imageRequest
            // field is overwritten on every bind, so only this latest request counts in
            // imageDownloadSuccess.
            String path = presenter.getCurrentData().get(position).getName().trim();
            imageRequest = new SimpleImageRequest(presenter.getCurrentData().get(position).getImg(), new String[]{"Content"}, path, 200);
            ImageQueue.shared.perform(context, imageRequest, this);
        }


        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the holder is
                // being removed or before a layout pass.
                itemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }

        @Override
        public void imageDownloadSuccess(String identifier, Bitmap bitmap) {
            // A bitmap is shown only when its identifier equals that of this holder's most recent
            // request. A download started for an earlier bind of a recycled holder is therefore
            // dropped instead of landing on the wrong item.
            if (imageRequest != null && imageRequest.getUUID().equals(identifier)) {
                imageItem.setImageBitmap(bitmap);
            }

        }

        @Override
        public void imageDownloadError(String identifier) {

        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
    @Override
    public void onViewRecycled(ViewHolder holder) {
        // Clearing the bitmap keeps a reused cell from showing the previous item's picture until
        // its own download arrives.
        holder.imageItem.setImageBitmap(null);
        super.onViewRecycled(holder);
    }
}
