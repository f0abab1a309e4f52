/*
 * Shows a two-column grid of picture paths and hands the tapped one back to the calling activity.
 * Paths are appended through addBitMapList into bitmapList, the list the adapter was built with,
 * and the adapter is then told to refresh. A tap finishes the hosting activity with result code 2
 * and the path in the "emotionPic" extra.
 */
package com.galmedex.label.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.galmedex.label.R;
import com.galmedex.label.actvity.LabelActivity;
import com.galmedex.label.adapter.MaterialRecyclerAdapter;

import java.util.ArrayList;

public class MaterialFragment extends BaseFragment {


    @BindView(R.id.rv_f_pic_emotion_list)
    RecyclerView rv_f_pic_emotion_list;
    /**
     * Public, and passed to the adapter; clicks look up paths here by adapter position.
     */
    public ArrayList<String> bitmapList = new ArrayList<>();
    private MaterialRecyclerAdapter emotionRecyclerAdapter;
    private GridLayoutManager gridLayoutManager;
    Dialog dialog;


    @Override
    protected void onCreateView() {
        view = LayoutInflater.from(context).inflate(R.layout.fragment_emotion_select_item, null, false);
    }

    @Override
    public void initData() {
        super.initData();
        // Grid with two columns. A reused view keeps its adapter, which holds the click listener
        // set once in setLister.
        gridLayoutManager = new GridLayoutManager(context, 2);
        if (emotionRecyclerAdapter == null) emotionRecyclerAdapter = new MaterialRecyclerAdapter(context, bitmapList);
        rv_f_pic_emotion_list.setAdapter(emotionRecyclerAdapter);
        rv_f_pic_emotion_list.setLayoutManager(gridLayoutManager);
    }

    /**
     * Requires initData to have run, because the adapter is null before that. Duplicate paths are
     * appended as they are.
     */
    public void addBitMapList(ArrayList<String> bitmapList) {
        this.bitmapList.addAll(bitmapList);
        emotionRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public Context getContext() {
        // Returns the activity stored in onCreate rather than the framework's context, so it is
        // null before onCreate.
        return context;
    }

    @Override
    public void setLister() {
        // BaseFragment calls this after initData, so the adapter exists, and only on first view
        // creation.
        emotionRecyclerAdapter.setClickItemLister(new MaterialRecyclerAdapter.ClickItemLister() {
            @Override
            public void clickItem(int position) {
                // The position indexes bitmapList directly, so adapter positions must match
                // bitmapList order.
                String path = bitmapList.get(position);
                Intent intent = new Intent(getActivity(), LabelActivity.class);
                intent.putExtra("emotionPic", path);
                getActivity().setResult(2, intent);
                getActivity().finish();
            }
        });
    }

    public MaterialRecyclerAdapter getEmotionRecyclerAdapter() {
        return emotionRecyclerAdapter;
    }
}
