/*
 * A fragment base class that creates a fresh MQuery on each view creation and then calls
 * createView, initView and initData in that order. It returns the view from createView.
 */
package com.talvonex.hry.dao;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvonex.hry.network.MQuery;

/**
 * 页面基类：createView 之后依次 initView、initData；mQuery 发起网络请求
 */
public abstract class BaseFragment extends Fragment {
    protected MQuery mQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before createView, so subclasses can use mQuery in all three hooks.
        mQuery = new MQuery(getActivity());
        View view = createView(inflater, container, savedInstanceState);
        // initView takes no arguments, so a subclass must keep the view from createView in a field
        // to reach its children here.
        initView();
        initData();
        return view;
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initData();
}
