/*
 * Pages the material screen with one fragment per category, passing the fragment list straight to
 * BaseFragmentPagerAdapter.
 */
package com.galmedex.label.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.galmedex.myxprint.adapter.BaseFragmentPagerAdapter;

import java.util.List;

/**
 * The material screen's pages, one fragment per category.
 */
public class MaterialAdapter extends BaseFragmentPagerAdapter {

    public MaterialAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm, fragmentList);
    }
}
