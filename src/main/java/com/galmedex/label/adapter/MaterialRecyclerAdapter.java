/*
 * Shows a grid of images whose sources are strings loaded by Glide, and reports the tapped image's
 * position to an optional listener.
 */
package com.galmedex.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmedex.label.R;

import java.util.ArrayList;

public class MaterialRecyclerAdapter extends RecyclerView.Adapter<MaterialRecyclerAdapter.EmotionItemViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<String> mDatas;
    private ClickItemLister clickItemLister;

    public void setClickItemLister(ClickItemLister clickItemLister) {
        this.clickItemLister = clickItemLister;
    }

    /**
     * Despite its name, the list holds strings, which Glide resolves as image sources.
     */
    public MaterialRecyclerAdapter(Context context, ArrayList<String> Bitmaps) {
        this.mContext = context;
        this.mDatas = Bitmaps;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    @NonNull
    @Override
    public EmotionItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_emotion_pic_item, parent, false);
        return new EmotionItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull EmotionItemViewHolder holder, int position) {
        // Glide cancels the previous load when a holder is reused, so recycled rows do not show
        // stale images.
        Glide.with(mContext).load(mDatas.get(position)).into(holder.iv);
    }

    class EmotionItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        public EmotionItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv_f_pic_emotion_emotion_item);
            // Only the image view reacts to taps; the position is read when the tap happens.
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickItemLister != null) {
                        clickItemLister.clickItem(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Receives the position of the tapped image in the string list.
     */
    public interface ClickItemLister {
        void clickItem(int position);
    }
}
