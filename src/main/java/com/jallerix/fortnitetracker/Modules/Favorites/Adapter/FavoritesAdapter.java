/*
 * Binds a list of UserEntity favorites to rows showing a user name and platform, with a checkbox
 * shown only when the adapter was built with visible set. Ticking or unticking a box records or
 * forgets the row's position in positionsToDelete and keeps numberOfChecked in step. render
 * restores the tick from that list when a row is rebound. A row click is passed on, with its
 * adapter position, to the listener set through setOnItemClickListener, if any.
 */
package com.jallerix.fortnitetracker.Modules.Favorites.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jallerix.fortnitetracker.Common.CustomTextView;
import com.jallerix.fortnitetracker.Entity.UserEntity;
import com.jallerix.fortnitetracker.R;

import java.util.ArrayList;

public class FavoritesAdapter extends RecyclerView.Adapter<FavoritesAdapter.ViewHolder>{

    ArrayList<UserEntity> favs = new ArrayList<>();
    Context context;
    boolean visible = false;
    int numberOfChecked = 0;
    /**
     * Positions ticked for removal, in tick order; numberOfChecked always equals its size, since
     * each add or remove in the checkbox listener also moves the counter.
     */
    ArrayList<Integer> positionsToDelete = new ArrayList<>();


    /**
     * The visible flag is fixed for this adapter's life, so showing or hiding the checkboxes means
     * building a new adapter, which starts with no positions ticked.
     */
    public FavoritesAdapter(Context context, ArrayList<UserEntity> favs, boolean visible){
        this.context = context;
        this.favs = favs;
        this.visible = visible;

    }

    @Override
    public FavoritesAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_favorite_adapter, parent, false);
        return new ViewHolder(v);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    // Define listener member variable
    OnItemClickListener itemClickListener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public CustomTextView userName;
        public CustomTextView platform;
        public CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            userName = (CustomTextView) itemView.findViewById(R.id.playerName);
            platform = (CustomTextView) itemView.findViewById(R.id.platform);
            checkBox = (CheckBox) itemView.findViewById(R.id.cell_checkBox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // render() sets the box to the row's recorded state, which needs no update.
                    if (b == positionsToDelete.contains(getAdapterPosition())) {
                        return;
                    }
                    if(b){
                        numberOfChecked++;
                        positionsToDelete.add(getAdapterPosition());
                    } else {
                        numberOfChecked--;
                        // The cast picks remove(Object), so the stored value is removed; without
                        // it remove(int) would drop whatever entry sits at that index.
                        positionsToDelete.remove((Integer)getAdapterPosition());
                    }
                }
            });
            itemView.setOnClickListener(this);
        }
        public void render(UserEntity userEntity, int position){
            userName.setText(userEntity.getUserName());
            platform.setText(userEntity.getPlatform());
            // Visibility and the tick are set on every bind because recycled rows keep whatever
            // state they had before.
            checkBox.setChecked(positionsToDelete.contains(position));
            if(visible){
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }
    }

    @Override
    public void onBindViewHolder(FavoritesAdapter.ViewHolder holder, int position) {
         holder.render(favs.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list is reported as empty, so no rows are bound.
        if(favs == null)
            return 0;
        return favs.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the slot rather than the favorite in it.
        return position;
    }

    public int getNumberOfChecked() {
        return numberOfChecked;
    }

    /**
     * Returns the live list, not a copy, so later ticks on these rows change what the caller
     * holds.
     */
    public ArrayList<Integer> getPositionsToDelete() {
        return positionsToDelete;
    }
}
