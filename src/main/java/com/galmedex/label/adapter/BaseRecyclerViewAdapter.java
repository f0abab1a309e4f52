/*
 * A list adapter over dates that gives every row's holder tap and long-press handling. The holder
 * wires listeners onto the whole row view when it is built. Those listeners look up the adapter's
 * current listener fields at the moment of the tap, so a listener set after rows exist still takes
 * effect. Subclasses supply onCreateViewHolder and onBindViewHolder.
 */
package com.galmedex.label.adapter;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A list adapter over the rows in dates. Each row's holder reports taps and long presses on the
 * whole row to the listeners set here.
 */
public abstract class BaseRecyclerViewAdapter<H extends BaseRecyclerViewAdapter.BaseRecyclerViewAdapterHolder, M> extends RecyclerView.Adapter<H> {
    protected Context context;
    protected List<M> dates;
    private OnClickItemLister onClickItemLister;
    private OnClickLongItemLister onClickLongItemLister;

    public BaseRecyclerViewAdapter(Context context, List<M> dates) {
        this.context = context;
        this.dates = dates;
    }

    @Override
    public int getItemCount() {
        // Throws if dates is null. The list is held by reference, so the caller's later changes
        // show once the adapter is notified.
        return dates.size();
    }

    public void setOnClickItemLister(OnClickItemLister onClickItemLister) {
        this.onClickItemLister = onClickItemLister;
    }

    public void setOnClickLongItemLister(OnClickLongItemLister onClickLongItemLister) {
        this.onClickLongItemLister = onClickLongItemLister;
    }

    public interface OnClickItemLister {
        void onClick(View v, int pos);
    }

    public interface OnClickLongItemLister {
        boolean onLongClick(View v, int pos);
    }

    public class BaseRecyclerViewAdapterHolder extends RecyclerView.ViewHolder {

        public BaseRecyclerViewAdapterHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickItemLister != null) {
                        // The position is read at tap time, so it stays right after rows move. It
                        // can be RecyclerView.NO_POSITION while a layout is pending.
                        onClickItemLister.onClick(v, getAdapterPosition());
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // With no listener the long press returns false and is left unconsumed.
                    return onClickLongItemLister != null && onClickLongItemLister.onLongClick(v, getAdapterPosition());
                }
            });
        }
    }
}
