/*
 * Binds each URL in the list to an image row loaded by Glide, and reports taps through an optional
 * listener that can be set at any time.
 */
package com.galmedex.myxprint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmedex.myxprint.R;

import java.util.List;

/**
 * Shows one resource category's images by URL. Tapping an image passes its URL to the listener.
 */
public class ImageViewRecyclerAdapter extends RecyclerView.Adapter<ImageViewRecyclerAdapter.Holder> {

    /**
     * Public and held by reference; a null list shows no rows.
     */
    public List<String> list;
    Context context;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public ImageViewRecyclerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.home_page_resource_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final String imagePath = list.get(position);
        // Glide loads asynchronously into the recycled ImageView, and a new load into the same
        // view replaces the previous request.
        Glide.with(context).load(imagePath).into(holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, not when the row is bound, so one set
                // after binding still gets taps. With none set, taps do nothing.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(imagePath);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            // Looked up once per holder, so binding does not search the layout again.
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(String imagePath);
    }
}
