/*
 * Shows a weapon's stats as label/value rows built from a list of Pairs. In compare mode, a second
 * list supplies another value for the same row index and the compared layout is inflated.
 * compareValues then colors the larger numeric value green. The row count follows the first list
 * only.
 */
package com.jallerix.fortnitetracker.Modules.Extras.Weapons.Adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallerix.fortnitetracker.R;

import java.util.ArrayList;

public class WeaponDataAdapter extends RecyclerView.Adapter<WeaponDataAdapter.ViewHolder> {
    /**
     * Each Pair's first is shown as the label and its second as the value, both through toString.
     */
    private ArrayList<Pair> mapWeapon1;
    /**
     * May be null or empty. When it is non-empty, it needs at least as many entries as mapWeapon1,
     * because onBindViewHolder reads it at the same position.
     */
    private ArrayList<Pair> mapWeapon2;
    OnItemClickListener itemClickListener;
    Context context;
    /**
     * Fixed at construction; it picks the layout and decides whether the holder looks up value2.
     */
    boolean compare = false;

    public WeaponDataAdapter(Context context, ArrayList<Pair> items, @Nullable ArrayList<Pair> items2, boolean compare) {
        this.mapWeapon1 = items;
        this.mapWeapon2 = items2;
        this.context = context;
        this.compare = compare;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        if (!compare) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_weapon_data_adapter, parent, false);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_weapon_compared_adapter, parent, false);
        }
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        Pair item = mapWeapon1.get(position);
        // A null or empty second list renders single-value rows, even when compare is true.
        if ((mapWeapon2 != null) && (mapWeapon2.size() > 0)) {
            Pair item2 = mapWeapon2.get(position);
            holder.render(item, item2, position);
        } else {
            holder.render(item, null, position);
        }
    }

    @Override
    public int getItemCount() {
        return mapWeapon1 == null ? 0 : mapWeapon1.size();
    }

    @Override
    public long getItemId(int position) {
        return mapWeapon1.indexOf(position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        TextView value;
        TextView value2;


        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.weaponString);
            value = (TextView) itemView.findViewById(R.id.weaponValue);
            if (compare) {
                value2 = (TextView) itemView.findViewById(R.id.weaponValue2);
            }
            itemView.setOnClickListener(this);
        }

        /**
         * Parses both texts as doubles. If first is larger it turns green, otherwise second turns
         * green, and equal values then set both back to black. For example, "12.5" against "10"
         * colors the first green, while "10" against "10.0" first colors the second green and then
         * sets both to black.
         */
        private void compareValues(TextView first, TextView second) {
            try {
                if (Double.valueOf(first.getText().toString()) > Double.valueOf(second.getText().toString())) {
                    first.setTextColor(context.getResources().getColor(R.color.green));
                } else {
                    second.setTextColor(context.getResources().getColor(R.color.green));
                }
                if (Double.valueOf(first.getText().toString()).equals(Double.valueOf(second.getText().toString()))) {
                    first.setTextColor(context.getResources().getColor(R.color.black));
                    second.setTextColor(context.getResources().getColor(R.color.black));
                }
            } catch (NumberFormatException e) {
                // non-numeric values are left uncolored
            }
        }

        public void render(Pair item, @Nullable Pair item2, int position) {

            // Only even positions (0, 2, 4, …) get the tinted background, which gives alternating
            // stripes; this code does not touch odd positions.
            if ((position % 2) == 0) {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.black30Percent));
            }
            title.setText(item.first.toString());
            value.setText(item.second.toString());
            if (item2 != null) {
                // value2 is looked up only when compare was true at construction, so a second pair
                // needs compare mode.
                value2.setText(item2.second.toString());
                compareValues(value, value2);
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(itemView, getAdapterPosition());
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int adapterPosition);
    }
}
