/*
 * Shows saved drafts as a preview image with a formatted save time. Tapping the preview reports
 * the row position to one listener, and tapping the bin icon reports it to a second listener.
 * Deleting a draft is left to that listener, which must also update the list and notify the
 * adapter.
 */
package com.galmedex.label.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmedex.label.R;
import com.galmedex.label.model.TemplateModel;
import com.galmedex.label.utils.TimeUtils;

import java.util.ArrayList;

public class LabelDraftsRecycAdapter extends RecyclerView.Adapter<LabelDraftsRecycAdapter.LabelDraftsViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<TemplateModel> tempModels;

    private ClickItemLister clickItemLister;
    private DelItemListener delItemListener;

    public void setDelItemListener(DelItemListener delItemListener) {
        this.delItemListener = delItemListener;
    }

    public void setClickItemLister(ClickItemLister clickItemLister) {
        this.clickItemLister = clickItemLister;
    }

    public ClickItemLister getClickItemLister() {
        return clickItemLister;
    }

    /**
     * The list is kept by reference, so changes to it are shown only after a notify call.
     */
    public LabelDraftsRecycAdapter(Context context, ArrayList<TemplateModel> tempModels) {
        this.mContext = context;
        this.tempModels = tempModels;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        return tempModels.size();
    }

    @NonNull
    @Override
    public LabelDraftsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.activity_label_drafts_item, parent, false);
        return new LabelDraftsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull LabelDraftsViewHolder holder, int position) {
        // Glide loads whatever getBitmap returns and, when the holder is reused, replaces any load
        // still running for that view.
        Glide.with(mContext).load(tempModels.get(position).getBitmap()).into(holder.drafts);
        // The stored time value is turned into display text by TimeUtils.stampToDate.
        holder.saveTime.setText(TimeUtils.stampToDate(tempModels.get(position).getTime()));

    }

    class LabelDraftsViewHolder extends RecyclerView.ViewHolder {
        ImageView drafts;
        TextView saveTime;
        ImageView bin;

        public LabelDraftsViewHolder(@NonNull View itemView) {
            super(itemView);
            drafts = itemView.findViewById(R.id.iv_label_print_drafts);
            bin = itemView.findViewById(R.id.iv_label_print_bin);
            saveTime = itemView.findViewById(R.id.tv_label_print_save_time);

            // Only the preview image opens a draft; the rest of the row does not react to taps.
            drafts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickItemLister != null) {
                        clickItemLister.clickItem(getAdapterPosition());
                    }
                }
            });

            // The adapter does not remove anything itself; it only passes the position on.
            bin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delItemListener != null) {
                        delItemListener.delClick(getAdapterPosition());
                    }
                }
            });

        }
    }

    /**
     * Receives the position of the draft whose preview was tapped.
     */
    public interface ClickItemLister {
        void clickItem(int position);
    }

    /**
     * Receives the position of the draft whose bin icon was tapped.
     */
    public interface DelItemListener {
        void delClick(int position);
    }

}
