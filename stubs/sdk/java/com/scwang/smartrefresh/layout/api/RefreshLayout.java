// Stand-in for SmartRefreshLayout's RefreshLayout interface (com.scwang.smartrefresh).
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * These methods return void here; the library's versions return the layout itself for chaining.
 */
public interface RefreshLayout {
    void setHeaderMaxDragRate(float rate);

    void setFooterMaxDragRate(float rate);

    void setOnRefreshListener(OnRefreshListener listener);

    void finishRefresh();

    void finishRefresh(boolean success);

    void finishLoadMore();
}
