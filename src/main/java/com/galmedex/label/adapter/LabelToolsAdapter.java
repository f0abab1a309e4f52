/*
 * Shows tool buttons built from a list of bitmaps and a parallel array of labels, and reports the
 * tapped row's position to an optional listener.
 */
package com.galmedex.label.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmedex.label.R;

import java.util.ArrayList;

public class LabelToolsAdapter extends RecyclerView.Adapter<LabelToolsAdapter.LabelToolsViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<Bitmap> mDatas;
    private String[] texts;
    private ClickItemLister clickItemLister;

    public void setClickItemLister(ClickItemLister clickItemLister) {
        this.clickItemLister = clickItemLister;
    }

    /**
     * texts is indexed with the same position as bitmaps, so it needs at least as many entries as
     * the bitmap list.
     */
    public LabelToolsAdapter(Context context, ArrayList<Bitmap> bitmaps, String[] texts) {
        this.mContext = context;
        this.mDatas = bitmaps;
        this.texts = texts;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // The row count comes only from the bitmap list, so label entries beyond it are never
        // shown.
        return mDatas.size();
    }

    @NonNull
    @Override
    public LabelToolsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_label_print_tools_item, parent, false);
        return new LabelToolsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LabelToolsViewHolder holder, int position) {
        Glide.with(mContext).load(mDatas.get(position)).into(holder.imageView);
        // For example, position 2 shows bitmaps.get(2) together with texts[2].
        holder.textView.setText(texts[position]);
    }

    class LabelToolsViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public LabelToolsViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_label_print_tools);
            textView = itemView.findViewById(R.id.label_print_tools_tv);
            // The whole row is clickable, not only the icon.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (clickItemLister != null) {
                        clickItemLister.clickItem(position);
                    }
                }
            });
        }
    }

    /**
     * Receives the position of the tapped tool.
     */
    public interface ClickItemLister {
        void clickItem(int position);
    }
}
