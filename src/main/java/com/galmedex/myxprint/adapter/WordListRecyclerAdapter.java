/*
 * Lists document files with name, modified time, size and an icon chosen from the file extension.
 * A tap reports only the file's path string, not the Word object. updateList swaps in a new list
 * and redraws every row.
 */
package com.galmedex.myxprint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.model.Word;

import java.util.List;

public class WordListRecyclerAdapter extends RecyclerView.Adapter<WordListRecyclerAdapter.Holder> {

    List<Word> list;
    Context context;

    public interface OnItemClick {
        void onClick(String word);
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public WordListRecyclerAdapter(Context context, List<Word> list) {
        this.list = list;
        this.context = context;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.word_item_file, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final Word word = list.get(position);
        holder.fileName.setText(word.getWordName());
        holder.fileTime.setText(word.getWordModifiedTime());
        holder.fileSize.setText(word.getWordSize());
        // The comparison ignores case, so "report.PDF" and "report.pdf" both get the PDF icon.
        // "notes.docx", or a name with no extension, falls to the word icon.
        boolean isPdf = "pdf".equalsIgnoreCase(FileUtils.getFileExtension(word.getWordName()));
        if (isPdf) {
            holder.fileIcon.setImageResource(R.drawable.ic_file_pdf);
        } else {
            holder.fileIcon.setImageResource(R.drawable.ic_file_word);
        }
        // The listener receives word.getWordPath() captured at bind time, so a row tap always
        // reports the file that row was bound to.
        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onClick(word.getWordPath());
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
        public final TextView fileName;
        public final ImageView fileIcon;
        public final TextView fileTime;
        public final TextView fileSize;

        public Holder(@NonNull View itemView) {
            super(itemView);
            constraintLayout = itemView.findViewById(R.id.item_root);
            fileName = itemView.findViewById(R.id.tv_file_name);
            fileTime = itemView.findViewById(R.id.file_time_text_view);
            fileSize = itemView.findViewById(R.id.file_size_text_view);
            fileIcon = itemView.findViewById(R.id.iv_file_icon);

        }
    }

    /**
     * The adapter keeps the passed list reference, not a copy.
     */
    public void updateList(List<Word> list) {
        this.list = list;
        // A full notify is used because the adapter cannot tell which items changed, so every
        // visible row is rebound.
        notifyDataSetChanged();
    }
}
