/*
 * Keeps a row of indicator views in step with a ViewPager. The constructor inflates one view per
 * indicator into the parent and selects the first. Each page change selects the indicator at the
 * page position modulo the count, so pages may outnumber indicators: with 3 indicators, page 7
 * selects indicator 1.
 */
package com.jaltevio.promotion.widget;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltevio.promotion.R;

public class PageIndicator implements ViewPager.OnPageChangeListener {

    private ViewGroup container;
    private int indicatorCount;

    public PageIndicator(ViewPager viewPager, ViewGroup parent, int _indicatorCount) {
        container = parent;
        indicatorCount = _indicatorCount;
        viewPager.addOnPageChangeListener(this);
        for (int i = 0; i < _indicatorCount; i++) {
            View v = LayoutInflater.from(viewPager.getContext()).inflate(R.layout.layout_viewpager_inticator, parent, false);
            parent.addView(v);
            if (i == 0) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Requires at least one indicator. The parent must hold no other children before them,
        // since indicators are looked up by child index starting at 0.
        position = position % indicatorCount;
        for (int i = 0; i < indicatorCount; i++) {
            if (i == position) {
                container.getChildAt(i).setSelected(true);
            } else {
                container.getChildAt(i).setSelected(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
