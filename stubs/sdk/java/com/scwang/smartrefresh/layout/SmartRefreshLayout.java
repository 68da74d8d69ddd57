// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): hands pull-to-refresh to androidx SwipeRefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Drag rates are ignored here; SmartRefreshLayout uses them to limit how far header and footer
     * drag.
     */
    @Override
    public void setHeaderMaxDragRate(float rate) {
    }

    @Override
    public void setFooterMaxDragRate(float rate) {
    }

    @Override
    public void setOnRefreshListener(final com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listener.onRefresh(SmartRefreshLayout.this);
            }
        });
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishRefresh(boolean success) {
        setRefreshing(false);
    }

    /**
     * Does nothing, as there is no load-more footer here.
     */
    @Override
    public void finishLoadMore() {
    }
}
