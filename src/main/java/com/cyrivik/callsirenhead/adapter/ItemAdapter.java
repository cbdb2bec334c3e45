/*
 * Binds a list of Item entries to RecyclerView rows showing name, image, phone and a "Only for
 * Premium" or "Free" label. Row taps go through the view holder to a single click listener, which
 * gets the adapter position and the tapped view.
 */
package com.cyrivik.callsirenhead.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrivik.callsirenhead.R;
import com.cyrivik.callsirenhead.entity.Item;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<ItemAdapter.ItemViewHolder> {
    /**
     * Kept by reference, so changes the caller makes to the list appear only after it notifies the
     * adapter.
     */
    private List<Item> items;
    /**
     * Static, so every ItemAdapter shares one listener and the last setOnItemClickListener call
     * wins; the static view holders reach it without an adapter reference.
     */
    private static OnItemClickListener clickListener;

    public ItemAdapter(List<Item> items){
        this.items = items;
    }
    @Override
    public void onBindViewHolder(ItemAdapter.ItemViewHolder holder, int position) {
        if (items != null) {
            Item item = items.get(position);
            // A null entry leaves the recycled row showing whatever it last held.
            if (item != null) {
                holder.titleText.setText(item.getName());
                holder.imageView.setImageResource(item.getImage());
                holder.phoneText.setText(item.getPhone());
                if(item.isPremium()){
                    holder.premiumText.setText("Only for Premium");
                }else {
                    holder.premiumText.setText("Free");
                }

            }
        }
    }

    @Override
    public ItemAdapter.ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item,viewGroup,false);
        return new ItemViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView titleText;
        ImageView imageView;
        TextView phoneText;
        TextView premiumText;

        ItemViewHolder(View itemView){
            super(itemView);
            itemView.setOnClickListener(this);
            titleText = itemView.findViewById(R.id.card_view_image_title);
            imageView = itemView.findViewById(R.id.card_view_image);
            phoneText = itemView.findViewById(R.id.card_view_phone);
            premiumText = itemView.findViewById(R.id.card_view_premium);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can be NO_POSITION (-1) while a layout update is pending, and it
            // is passed on unchanged. A listener must be set before any row is tapped.
            clickListener.onItemClick(getAdapterPosition(), v);
        }
    }
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }
    /**
     * Writes the shared static field, so it also replaces the listener used by any other
     * ItemAdapter.
     */
    public void setOnItemClickListener(final OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
