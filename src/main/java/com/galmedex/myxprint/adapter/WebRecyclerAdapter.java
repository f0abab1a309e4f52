/*
 * Shows websites as rows with a logo and a name. Tapping a row reports its WebModel to the
 * listener. The logo is a Drawable held by the model and handed to Glide for display, and the list
 * is read by position from the caller's reference.
 */
package com.galmedex.myxprint.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.model.WebModel;

import java.util.List;

public class WebRecyclerAdapter extends RecyclerView.Adapter<WebRecyclerAdapter.Holder> {

    public List<WebModel> list;
    Context context;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public WebRecyclerAdapter(Context context, List<WebModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.webprint_recycler_item_website, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final WebModel webModel = list.get(position);
        final Drawable logo = webModel.getWebLogo();
        // Loading through Glide into the view also cancels any earlier request on that recycled
        // view, so a slow logo from a previous row cannot land in this one.
        Glide.with(context).load(logo).into(holder.websiteIcon);
        holder.websiteTitle.setText(webModel.getWebName());
        // The whole row layout is the tap target. The listener is read at click time and is
        // skipped when it is unset.
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(webModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final ConstraintLayout constraintLayout;
        public final ImageView websiteIcon;
        public final TextView websiteTitle;

        /**
         * The three view ids must exist in the row layout, and the element with id layout must be
         * a ConstraintLayout.
         */
        public Holder(@NonNull View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.layout);
            websiteIcon = itemView.findViewById(R.id.ib_website_icon);
            websiteTitle = itemView.findViewById(R.id.tv_website_title);

        }
    }

    public interface OnItemClickListener {
        void onClick(WebModel webModel);
    }

}
