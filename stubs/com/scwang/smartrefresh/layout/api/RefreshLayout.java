// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: the layout as its listeners see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    /** Ends the pull-down refresh indicator. */
    void finishRefresh();

    /** Ends a load-more, so reaching the end can load again. */
    void finishLoadMore();

    void setEnableLoadMore(boolean enabled);
}
