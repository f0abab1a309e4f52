/*
 * Pages in a ViewPager, one image per DocModel. The image is loaded through Glide from the image
 * path when one is present, otherwise from the model's bitmap. Each page's inflated view is also
 * the key object returned to the pager, which is what isViewFromObject relies on.
 */
package com.galmedex.myxprint.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.galmedex.myxprint.R;
import com.galmedex.myxprint.model.DocModel;

import java.util.List;

public class WordViewPagerAdapter extends PagerAdapter {
    private final Context context;
    private List<DocModel> list;
    public WordViewPagerAdapter(Context context, List<DocModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * No new list is taken; the caller edits the same list and then calls this. PagerAdapter's
     * default getItemPosition keeps pages already created, so notifying mainly refreshes the page
     * count.
     */
    public void updateList() {
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final DocModel docModel = list.get(position);
        View inflate = LayoutInflater.from(context).inflate(R.layout.word_view_pager_item, container, false);
        ImageView imageView = inflate.findViewById(R.id.word_image);
        if (docModel.getImagePath() != null) {
            // thumbnail(0.5f) first shows a half-size version while the full image loads. A null
            // path selects the bitmap branch instead.
            Glide.with(context).load(docModel.getImagePath()).thumbnail(0.5f).into(imageView);
        } else {
            Glide.with(context).load(docModel.getBitmap()).thumbnail(0.5f).into(imageView);
        }
        // The page must be added to the container here. destroyItem removes the same view when the
        // pager drops the page.
        container.addView(inflate);
        return inflate;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
