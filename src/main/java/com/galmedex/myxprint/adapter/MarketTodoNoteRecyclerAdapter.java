/*
 * Displays a list of strings, one per row, as plain text, with no click handling.
 */
package com.galmedex.myxprint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galmedex.myxprint.R;

import java.util.List;

public class MarketTodoNoteRecyclerAdapter extends RecyclerView.Adapter<MarketTodoNoteRecyclerAdapter.Holder> {

    /**
     * The list is public and read directly by position. After replacing or editing it, the caller
     * must notify the adapter before rows reflect the change.
     */
    public List<String> list;
    public Context context;

    public MarketTodoNoteRecyclerAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater
                .from(context)
                .inflate(R.layout.market_item_todo_note, parent, false));
    }

    /**
     * Binding sets only the text. The icon view is found in the holder but keeps whatever the
     * layout defines.
     */
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        holder.tv_todo.setText(list.get(position));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView tv_todo;
        public final ImageView iv_icon;

        public Holder(@NonNull View itemView) {
            super(itemView);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            tv_todo = itemView.findViewById(R.id.tv_todo);
        }
    }
}
