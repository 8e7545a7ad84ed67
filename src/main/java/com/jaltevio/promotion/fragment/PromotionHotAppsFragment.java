/*
 * Shows a list of promotion apps in one RecyclerView that can switch between a vertical list and a
 * three-column grid. onViewCreated binds the view and then builds both adapter and layout-manager
 * pairs up front, so switchLayout only swaps a pair in; the list is shown first. The divider
 * decoration is added once and stays in place for both layouts.
 */
package com.jaltevio.promotion.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltevio.promotion.R;
import com.jaltevio.promotion.adapter.PromotionGridAdapter;
import com.jaltevio.promotion.adapter.PromotionLinearAdapter;
import com.jaltevio.promotion.widget.DividerDecoration;

public class PromotionHotAppsFragment extends Fragment {

    private RecyclerView recyclerView;
    private PromotionLinearAdapter linearAdapter;
    PromotionGridAdapter gridAdapter;
    private LinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;

    private void setupRecycler() {
        //prepare linear layout
        linearAdapter = new PromotionLinearAdapter(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        //prepare grid layout
        gridAdapter = new PromotionGridAdapter(getActivity());
        gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        // SpanSizeHandler, given this fragment, supplies each item's span in the three-column
        // grid; an item with span 3 fills a whole row.
        gridLayoutManager.setSpanSizeLookup(new SpanSizeHandler(this));
        //add decoration
        DividerDecoration decoration = new DividerDecoration(getActivity().getApplicationContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getResources().getDrawable(R.drawable.shape_recyclerview_divider_drawable));
        recyclerView.addItemDecoration(decoration);
        //linear layout
        switchLayout(true);
    }

    private void bindViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_promotion_hot_apps);
    }

    /**
     * Requires setupRecycler to have run, since the managers and adapters are null until
     * onViewCreated. Setting a new adapter rebinds every visible item.
     */
    public void switchLayout(boolean isLinear) {
        if (isLinear) {
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setAdapter(linearAdapter);
        } else {
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(gridAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promotion_hot_apps, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // bindViews must run first because setupRecycler adds the decoration to recyclerView.
        bindViews(view);
        setupRecycler();
    }
}
