// Stand-in for SmartRefreshLayout 1.x, on androidx SwipeRefreshLayout: pulling down refreshes
// (SwipeRefreshLayout's own setOnRefreshListener, which a Kotlin lambda picks); scrolling a
// RecyclerView child to its end loads more (once, until finishLoadMore()).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore = true;
    private boolean loadingMore;

    public SmartRefreshLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public void finishRefresh() {
        setRefreshing(false);
    }

    @Override
    public void finishLoadMore() {
        loadingMore = false;
    }

    /** Turning load-more off also ends a load-more in progress. */
    @Override
    public void setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        if (!enabled) {
            loadingMore = false;
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    /**
     * Load-more starts only when a downward scroll reaches the end of a RecyclerView child. This
     * stub has no pull-up footer gesture, unlike SmartRefreshLayout, where dragging up past the
     * end also loads more.
     */
    private void loadMore() {
        if (enableLoadMore && !loadingMore && !isRefreshing() && onLoadMoreListener != null) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore(this);
        }
    }
}
