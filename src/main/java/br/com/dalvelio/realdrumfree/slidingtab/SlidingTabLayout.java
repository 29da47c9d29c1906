/*
 * Builds one centred TextView tab per adapter page, switches the pager when a tab is clicked, and
 * recolours the tabs whenever the pager's page changes. The pager must already have its adapter.
 * setDistributeEvenly must be called before setViewPager, because the flag is read only while the
 * tabs are built.
 */
package br.com.dalvelio.realdrumfree.slidingtab;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tab strip over a ViewPager: one tab per page title. A tab click shows its page, and the
 * selected tab follows the pager.
 */
public class SlidingTabLayout extends LinearLayout {
    private boolean distributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setViewPager(final ViewPager pager) {
        // Old tabs are cleared first, so calling this again rebuilds the strip from the pager's
        // current adapter.
        removeAllViews();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int page = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(8, 16, 8, 16);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(page);
                }
            });
            if (distributeEvenly) {
                // A zero width with weight 1 gives each tab an equal share of the strip's width.
                addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            } else {
                addView(tab);
            }
        }
        // Colours the tabs for the page already showing, since no page-change event reports that
        // page.
        select(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
    }

    private void select(int position) {
        // The cast relies on the children being the tabs added in setViewPager. For example, with
        // three tabs and position 1, tab 1 turns white and tabs 0 and 2 turn light gray.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
            ((TextView) getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.LTGRAY);
        }
    }
}
