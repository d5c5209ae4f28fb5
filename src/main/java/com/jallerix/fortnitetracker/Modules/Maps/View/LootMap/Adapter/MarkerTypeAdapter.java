/*
 * Renders a scrolling list of marker types, each a name and image link pair, as rows that can be
 * tapped to filter the loot map. Row backgrounds depend on enabledTypes, a list of row positions
 * that the caller owns and changes. Taps go through ViewHolder.onClick to the registered
 * OnItemClickListener. Each row downloads its type image through ImageQueue and keeps its current
 * request so that late results are ignored.
 */
package com.jallerix.fortnitetracker.Modules.Maps.View.LootMap.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerix.coreaar.ImageQueue.ImageHandler;
import com.jallerix.coreaar.ImageQueue.ImageQueue;
import com.jallerix.fortnitetracker.ImageRequest.SimpleImageRequest;
import com.jallerix.fortnitetracker.R;

import java.util.ArrayList;

public class MarkerTypeAdapter extends RecyclerView.Adapter<MarkerTypeAdapter.ViewHolder> {

    /**
     * Each pair holds the display name as first and the image link as second, and the row position
     * doubles as the type index.
     */
    ArrayList<Pair<String, String>> types = new ArrayList<>();

    OnItemClickListener itemClickListener;

    Context context;

    /**
     * The same list instance the caller passes in, so changes the caller makes are seen on the
     * next bind without copying.
     */
    ArrayList<Integer> enabledTypes;

    public MarkerTypeAdapter(Context context, ArrayList<Pair<String, String>> types, ArrayList<Integer> enabledTypes) {
        this.context = context;
        this.types = types;
        this.enabledTypes = enabledTypes;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_marker_type_adapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.render(types.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the adapter was built with a null list, so RecyclerView shows nothing.
        if (types == null) {
            return 0;
        }
        return types.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }


    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        // Dropping the request makes a download that finishes after recycling fail the check in
        // imageDownloadSuccess, so it cannot paint an image into a row now bound to another type.
        holder.imageRequest = null;
        holder.image.setImageBitmap(null);
        holder.text.setText("");
        super.onViewRecycled(holder);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, ImageHandler {


        ImageView image;
        TextView text;

        SimpleImageRequest imageRequest;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            text = itemView.findViewById(R.id.text);
            itemView.setOnClickListener(this);
        }

        public void render(Pair<String, String> typeImagePair, int position) {
            // Each row gets the color of its type's state in the activity's enabled list (at start,
            // type 0), so a recycled row does not keep another type's color.
            itemView.setBackgroundColor(context.getResources().getColor(enabledTypes.contains(position) ? R.color.playerColor : R.color.leaderBoardBorderColor));
            text.setText(typeImagePair.first);
            // Caches the type image under Content/Map/Types with the type name as file name, the
            // same folder enableMarkerType in the activity reads marker icons from.
            imageRequest = new SimpleImageRequest(typeImagePair.second, new String[]{"Content", "Map", "Types"}, typeImagePair.first, 30);
            ImageQueue.shared.perform(context, imageRequest, this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Passes the row view so the listener can recolor it directly, and the adapter
                // position at click time, which the listener treats as the type index.
                itemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }

        @Override
        public void imageDownloadSuccess(String uuid, Bitmap bitmap) {
            // the request is cleared when the view is recycled
            if (imageRequest != null && imageRequest.getUUID().equals(uuid)) {
                image.setImageBitmap(bitmap);
            }
        }

        @Override
        public void imageDownloadError(String uuid) {

        }
    }
}
