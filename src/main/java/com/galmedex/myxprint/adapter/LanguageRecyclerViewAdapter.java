/*
 * Lists languages; the selected entry is drawn larger, in the accent colour and with a visible
 * mark, and the others are smaller with the mark hidden. A row tap reports its LanguageModel to
 * the listener. Selection lives in the models' isSelected flag, so the caller flips it and
 * notifies the adapter. currentLanguageModel is kept for callers and is not read while binding.
 */
package com.galmedex.myxprint.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmedex.myxprint.R;
import com.galmedex.myxprint.model.LanguageModel;
import com.galmedex.myxprint.utils.ResUtils;

import java.util.List;

public class LanguageRecyclerViewAdapter extends RecyclerView.Adapter<LanguageRecyclerViewAdapter.Holder> {
    private final Context context;
    private List<LanguageModel> list;
    private LanguageModel currentLanguageModel;

    public LanguageRecyclerViewAdapter(Context context, List<LanguageModel> list) {
        this.context = context;
        this.list = list;
    }

    public LanguageModel getCurrentLanguageModel() {
        return currentLanguageModel;
    }

    public void setCurrentLanguageModel(LanguageModel currentLanguageModel) {
        this.currentLanguageModel = currentLanguageModel;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater
                .from(context)
                .inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LanguageModel languageModel = list.get(position);
        holder.tvLanguage.setText(languageModel.getLanguageName());
        // Both branches set visibility, text size and colour. Recycled holders keep whatever the
        // last row set, so a holder reused from the 30sp selected row would stay at 30sp without
        // the else branch.
        if (languageModel.isSelected()) {
            holder.imgStatue.setVisibility(View.VISIBLE);
            holder.tvLanguage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            holder.tvLanguage.setTextColor(ResUtils.getColor(R.color.colorAccent));
        } else {
            // INVISIBLE rather than GONE keeps the mark's space in the row, so the text does not
            // shift sideways between the two states.
            holder.imgStatue.setVisibility(View.INVISIBLE);
            holder.tvLanguage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            holder.tvLanguage.setTextColor(ResUtils.getColor(R.color.darkPrimary));
        }

        // The whole row is the tap target. The listener field is read at click time, so it may be
        // set after rows are bound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onClick(languageModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder finds the row's root, text and mark views once. The element with id rootView must
     * be a LinearLayout, or the typed assignment fails.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        private final LinearLayout rootView;
        private final TextView tvLanguage;
        private final ImageView imgStatue;

        public Holder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootView);
            imgStatue = itemView.findViewById(R.id.imgStatue);
            tvLanguage = itemView.findViewById(R.id.tvLanguage);
        }
    }

    public interface OnItemClickListener {
        void onClick(LanguageModel languageModel);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
