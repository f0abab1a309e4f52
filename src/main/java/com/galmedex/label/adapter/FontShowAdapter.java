/*
 * Lists fonts, each row showing either a download button or a downloaded label. A tap starts a
 * NetWorkManager download from Cons.base_url plus the font's path into Cons.fontPath plus its
 * name. The download callbacks update the model flags and the shared progress map, then rebind the
 * row. Progress is kept in the map, keyed by font name, and shown as the button text while a font
 * is downloading.
 */
package com.galmedex.label.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.galmedex.label.R;
import com.galmedex.label.manaegr.NetWorkManager;
import com.galmedex.label.model.FontShowModel;
import com.galmedex.label.utils.Cons;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 字体下载相关适配器
 */
public class FontShowAdapter extends BaseRecyclerViewAdapter<FontShowAdapter.FontShowAdapterHolder, FontShowModel> {


    /**
     * 下载文件网络操作管理器
     */
    private NetWorkManager netWorkManager;
    /**
     * 下载进度
     */
    private Map<String, Integer> map;

    /**
     * The progress map is kept as the given reference, so the caller and this adapter see the same
     * entries.
     */
    public FontShowAdapter(Context context, List<FontShowModel> dates, Map<String, Integer> map) {
        super(context, dates);
        this.map = map;
        netWorkManager = NetWorkManager.getInstance(context);

    }

    @Override
    public FontShowAdapterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FontShowAdapterHolder(LayoutInflater.from(context).inflate(R.layout.font_show_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final FontShowAdapterHolder holder, final int position) {
        final FontShowModel fontShowModel = dates.get(position);

        // A font that has finished downloading hides its button and shows the state label; any
        // other font shows the button.
        if (fontShowModel.isDown()) {
            holder.btn_font_item_download.setVisibility(View.GONE);
            holder.tv_font_item_state.setVisibility(View.VISIBLE);
        } else {
            holder.btn_font_item_download.setVisibility(View.VISIBLE);
            holder.tv_font_item_state.setVisibility(View.GONE);
        }

        // While downloading, the button shows the stored percentage, for example 42 in the map
        // gives "42%".
        if (fontShowModel.isDowning()) {
            holder.btn_font_item_download.setText(map.get(fontShowModel.getName()) + "%");
        } else {
            holder.btn_font_item_download.setText(context.getString(R.string.download));
        }

        // The listener is replaced on every bind. The download callbacks look the font up again,
        // so they refresh its row even if the list has since changed.
        holder.btn_font_item_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("TAG","我点击了"+fontShowModel.getName());
                final String saveFilePath = Cons.fontPath + fontShowModel.getName();
                // A tap on a font that is already downloading is ignored, so one font never has
                // two downloads running.
                if (fontShowModel.isDowning()) {
                    return;
                }
                fontShowModel.setDowning(true);
                // The progress is set to 0 before the rebind, so the button reads "0%" at once
                // rather than waiting for the first callback.
                map.put(fontShowModel.getName(),0);
                notifyItemChanged(position);
                netWorkManager.download(Cons.base_url + fontShowModel.getPath(), saveFilePath, new NetWorkManager.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess() {
                        fontShowModel.setDowning(false);
                        fontShowModel.setDown(true);
                        notifyItemChanged(dates.indexOf(fontShowModel));
                    }

                    @Override
                    public void onDownloading(int pro) {
                        Log.e("TAG","position:" +pro);
                        map.put(fontShowModel.getName(),pro);
                        notifyItemChanged(dates.indexOf(fontShowModel));
                    }

                    @Override
                    public void onDownloadFailed() {
                        // On failure the downloading flag is cleared, the down flag stays false,
                        // and the button therefore shows "download" again; the partial file is
                        // removed so a retry starts clean.
                        fontShowModel.setDowning(false);
                        notifyItemChanged(dates.indexOf(fontShowModel));

                        File file = new File(saveFilePath);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                });
            }
        });

        // The font name is set on every bind because recycled holders keep the text of the row
        // they showed before.
        holder.tv_font_item_content.setText(fontShowModel.getName());
    }

    /**
     * Caches the row's name, state label and download button once, so binding does not search the
     * view tree again.
     */
    class FontShowAdapterHolder extends BaseRecyclerViewAdapter.BaseRecyclerViewAdapterHolder {

        TextView tv_font_item_content, tv_font_item_state;

        Button btn_font_item_download;

        public FontShowAdapterHolder(View itemView) {
            super(itemView);
            tv_font_item_content = itemView.findViewById(R.id.tv_font_item_content);
            tv_font_item_state = itemView.findViewById(R.id.tv_font_item_state);
            btn_font_item_download = itemView.findViewById(R.id.btn_font_item_download);
        }
    }
}
