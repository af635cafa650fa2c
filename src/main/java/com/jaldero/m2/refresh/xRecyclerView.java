/*
 * A compound list that combines swipe-down refresh with load-more when the list scrolls to the
 * bottom. It reports both events to one OnRefreshListener. The caller must end each event with
 * refreshComplete, which stops the spinner and sets the footer state. The footer state is what
 * allows or blocks the next load-more.
 */
package com.jaldero.m2.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaldero.m2.R;

/**
 * 下拉刷新 + 滑到底部加载更多的列表
 */
public class xRecyclerView extends LinearLayout {

    public interface OnRefreshListener {
        /**
         * Gets the refresh layout so the listener can stop the spinner itself. refreshComplete
         * does the same.
         */
        void refresh(SwipeRefreshLayout swipeRefreshLayout);

        /**
         * Called at most once per bottom hit. The footer is already set to Loading when this runs.
         */
        void loadMore(RecyclerView recyclerView);
    }

    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private LoadingFooter mFooter;
    private OnRefreshListener mListener;

    public xRecyclerView(Context context) {
        this(context, null);
    }

    public xRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_x_recycler_view, this, true);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.x_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.x_recycler);
        mFooter = (LoadingFooter) findViewById(R.id.x_footer);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (mListener != null) {
                    mListener.refresh(mRefreshLayout);
                } else {
                    // With no listener, the spinner is stopped right away instead of spinning
                    // forever.
                    mRefreshLayout.setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 停止滚动且已到底部时加载下一页
                if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.canScrollVertically(1)) {
                    // canScrollVertically(1) is false only at the bottom edge, so a load starts
                    // only when scrolling has stopped at the very end.
                    return;
                }
                LoadingFooter.State state = mFooter.getState();
                if (mListener == null || state == LoadingFooter.State.TheEnd
                        || state == LoadingFooter.State.NoData || state == LoadingFooter.State.Loading) {
                    // These states block a new request. Loading prevents a second request for the
                    // same page until refreshComplete moves the footer to another state.
                    return;
                }
                // The state is set before calling the listener so that any scroll event during the
                // request is ignored.
                mFooter.setState(LoadingFooter.State.Loading, "");
                mListener.loadMore(recyclerView);
            }
        });
    }

    public void setAdapter(Context context, RecyclerView.Adapter adapter, RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 结束刷新并设置底部状态
     */
    public void refreshComplete(LoadingFooter.State state, String msg) {
        mRefreshLayout.setRefreshing(false);
        // Passing Normal re-enables load-more. TheEnd or NoData keeps it off until a later call
        // sets another state.
        mFooter.setState(state, msg);
    }
}
