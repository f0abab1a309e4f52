/*
 * Builds one page per ResourceModel, each page holding a pull-to-refresh layout around a
 * three-column image grid. Tapping an image opens ImagesBrowserActivity with the image path passed
 * under the extra key "imageUrl". Pulling to refresh reloads nothing; it only ends the refresh
 * indicator after a short delay.
 */
package com.galmedex.myxprint.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galmedex.myxprint.R;
import com.galmedex.myxprint.activity.ImagesBrowserActivity;
import com.galmedex.myxprint.model.ResourceModel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ResourceViewPager2Adapter extends RecyclerView.Adapter<ResourceViewPager2Adapter.Holder> {
    Context context;
    List<ResourceModel> list;

    public ResourceViewPager2Adapter(Context context, List<ResourceModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater
                .from(context)
                .inflate(R.layout.home_page_resource_page, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ResourceModel model = list.get(position);

        RecyclerView rvContent = holder.rvContent;
        // A new layout manager and a new inner adapter are created on every bind. A recycled page
        // therefore rebuilds its grid from this model's content instead of showing the previous
        // page's images.
        rvContent.setLayoutManager(new GridLayoutManager(context, 3));
        ImageViewRecyclerAdapter adapter = new ImageViewRecyclerAdapter(context, model.getContent());
        rvContent.setAdapter(adapter);
        // The click listener is attached after setAdapter, which works because taps can only
        // arrive once the grid is on screen.
        adapter.setOnItemClickListener(new ImageViewRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String imagePath) {
                Intent intent = new Intent(context, ImagesBrowserActivity.class);
                intent.putExtra("imageUrl", imagePath);
                context.startActivity(intent);
            }
        });

        holder.trlRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The refresh indicator closes after 500 ms. The grid's data is left as it was.
                refreshLayout.finishRefresh(500);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The holder keeps the refresh layout and the grid found in the page layout, so each bind
     * reaches them without further lookups.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public final SmartRefreshLayout trlRefreshLayout;
        public final RecyclerView rvContent;

        public Holder(@NonNull View itemView) {
            super(itemView);
            trlRefreshLayout = itemView.findViewById(R.id.trl_refresh_layout);
            rvContent = itemView.findViewById(R.id.rv_content);
        }
    }
}
