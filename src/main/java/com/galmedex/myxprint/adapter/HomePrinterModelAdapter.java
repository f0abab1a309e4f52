/*
 * Lists printer models as single text rows, each with the model's drawable on the left and a
 * selected mark on the right when the model reports itself selected. A tap passes the row's
 * PrinterModel to the item click listener. The adapter never changes selection itself, so the
 * caller updates the models and notifies the adapter. currentPrinterModel is only stored and
 * returned here; binding never reads it.
 */
package com.galmedex.myxprint.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmedex.myxprint.R;
import com.galmedex.myxprint.model.PrinterModel;

import java.util.List;

public class HomePrinterModelAdapter extends RecyclerView.Adapter<HomePrinterModelAdapter.Holder> {

    public List<PrinterModel> list;
    public Context context;

    private PrinterModel currentPrinterModel;

    public PrinterModel getCurrentPrinterModel() {
        return currentPrinterModel;
    }

    public void setCurrentPrinterModel(PrinterModel currentPrinterModel) {
        this.currentPrinterModel = currentPrinterModel;
    }

    public interface OnItemClickListener {
        void onClick(PrinterModel printerModel);
    }

    public OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public HomePrinterModelAdapter(List<PrinterModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater
                .from(context)
                .inflate(R.layout.home_model_selector_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        PrinterModel printerModel = list.get(position);
        holder.textView.setText(printerModel.getPrinterName());

        // A fresh drawable is loaded on each bind and given explicit bounds. setCompoundDrawables
        // draws nothing for a drawable with empty bounds, so the model's own drawable needs bounds
        // set for the same reason.
        Drawable right = context.getResources().getDrawable(R.mipmap.home_icon_model_selected);
        right.setBounds(0, 0, right.getIntrinsicWidth(), right.getIntrinsicHeight());
        // Both branches set all four compound drawables, so a recycled row that was selected
        // before loses its mark when rebound to an unselected model.
        if (printerModel.isSelected()) {
            holder.textView.setCompoundDrawables(printerModel.getDrawable(), null, right, null);
        } else holder.textView.setCompoundDrawables(printerModel.getDrawable(), null, null, null);

        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onClick(printerModel);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The root item view is cast straight to TextView, so the row layout's root must be a TextView
     * or construction throws ClassCastException.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public Holder(@NonNull View itemView) {
            super(itemView);
            this.textView = (TextView) itemView;

        }
    }
}
