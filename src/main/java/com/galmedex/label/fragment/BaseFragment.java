/*
 * Base class for fragments that builds its view once and keeps it for later onCreateView calls. On
 * first creation it runs a fixed chain: the subclass inflates view, ButterKnife binds the
 * annotated fields, then initView, initBaseData, initData, initBaseDataAfterInitData and setLister
 * run. Each step can therefore rely on the ones before it. On reuse, the kept view is detached
 * from its old parent and only initData runs again.
 */
package com.galmedex.label.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.galmedex.label.control.BaseControl;

public abstract class BaseFragment extends Fragment {
    /**
     * Kept across onCreateView calls; a non-null value means the view was already built and only
     * needs reattaching.
     */
    protected View view;
    protected Context context;
    /**
     * Set in onAttach and never cleared in this class; onActivityResult checks it.
     */
    protected boolean isAttach = false;
    protected BaseControl baseControl;

    public void setBaseControl(BaseControl baseControl) {
        this.baseControl = baseControl;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        isAttach = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context is the hosting activity and is null until onCreate runs, which
        // setUserVisibleHint checks.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 复用已创建的view：先从旧的父布局中移除
        if (view != null) {
            // A view can have only one parent, so it is removed from the old container before it
            // is returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            // Only initData reruns on reuse; initView and setLister are not repeated, so listeners
            // are not registered twice.
            initData();
        } else {
            onCreateView();
            // Binding happens before initView, so annotated fields are ready for every later step.
            ButterKnife.bind(this, view);
            initView();
            initBaseData();
            initData();
            initBaseDataAfterInitData();
            setLister();
        }
        return view;
    }

    protected void setLister() {

    }

    /**
     * 设置view
     */
    protected abstract void onCreateView();

    /**
     * 初始化控件
     */
    protected void initView() {

    }

    /**
     * 初始化基础数据获取
     */
    protected void initBaseData() {

    }

    protected void initBaseDataAfterInitData() {

    }

    /**
     * 初始化其它数据
     */
    protected void initData() {

    }

    /**
     * 回调
     *
     * @param requestCode 请求码
     * @param resultCode  resultcode
     * @param data        data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results that arrive before onAttach are ignored, and any exception from the superclass
        // handling is caught and dropped.
        try {
            if (!isAttach) {
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreate, while context is still null; showFragment is
        // skipped in that case.
        if (context == null) {
            return;
        }
        if (isVisibleToUser) {//当前Fragment是可见状态的时候
            showFragment();
        }
    }

    /**
     * fragment变为可见时调用
     */
    protected void showFragment() {

    }
}
