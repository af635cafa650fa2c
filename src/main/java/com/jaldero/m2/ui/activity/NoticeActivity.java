/*
 * Shows announcements in an xRecyclerView, 20 per page. onStart always reloads page 1 in replace
 * mode, pull-to-refresh goes through onStart, and load-more asks for the next page in append mode.
 * pageVo holds the page number between requests. The reply handler either appends or replaces,
 * then sets the footer so load-more stays on or stops.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.refresh.LoadingFooter;
import com.jaldero.m2.refresh.xRecyclerView;
import com.jaldero.m2.ui.adapter.NoticeAdatper;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告列表，每页20条；refreshFlag true 追加一页，false 替换列表
 */
public class NoticeActivity extends BaseActivity implements xRecyclerView.OnRefreshListener {
    private NoticeAdatper noticeAdatper;
    private xRecyclerView xRecyclerView;
    private List<Notice> noticeList = new ArrayList<>();
    private boolean refreshFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_notice);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("公告");

        noticeAdatper = new NoticeAdatper(this, noticeList, R.layout.item_notice);
        // The adapter is given noticeList itself, so the list is only changed in place below.
        xRecyclerView.setAdapter(this, noticeAdatper, new LinearLayoutManager(this));
        //设置下拉刷新和上拉加载事件
        xRecyclerView.setOnRefreshListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        xRecyclerView = findViewById(R.id.xrecyclerView);
    }

    @Override
    public void refresh(SwipeRefreshLayout view) {
        refreshFlag = false;
        // Reloads the same way as onStart, which resets the page to 1.
        onStart();
    }

    @Override
    public void loadMore(RecyclerView view) {
        refreshFlag = true;
        // Moves to the next page from the stored page number. After onStart set "1", this requests
        // page 2.
        int current = (Integer.parseInt(pageVo.getCurrent()) + 1);
        pageVo.setCurrent("" + current);
        pageVo.setSize("20");
        getInitData();
    }

    @Override
    public void onSuccessfulStrType(int requestType, Object result) {
        switch (requestType) {
            case 1: {
                if (result instanceof List) {
                    List<Notice> notices = (List<Notice>) result;
                    if (refreshFlag) {
                        // An empty page ends paging. The footer shows NoData if nothing has loaded
                        // yet, or TheEnd once rows exist.
                        if (notices == null || notices.size() == 0) {
                            if (noticeList.size() == 0) {
                                xRecyclerView.refreshComplete(LoadingFooter.State.NoData, "");
                            } else {
                                xRecyclerView.refreshComplete(LoadingFooter.State.TheEnd, "");
                            }
                        } else {
                            noticeList.addAll(notices);
                            noticeAdatper.notifyDataSetChanged();
                            xRecyclerView.refreshComplete(LoadingFooter.State.Normal, "");
                        }
                    } else {
                        // Replace mode clears the list and resets the footer to Normal, even when
                        // the new page is empty.
                        noticeList.clear();
                        noticeList.addAll(notices);
                        noticeAdatper.notifyDataSetChanged();
                        xRecyclerView.refreshComplete(LoadingFooter.State.Normal, "");
                    }
                }
                break;
            }
            default:
                break;
        }
        loadDismiss();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 每次回到页面都从第1页重新加载
        refreshFlag = false;
        // The page is reset to 1 here, so loadMore counts up from this value.
        pageVo.setCurrent("1");
        pageVo.setSize("20");
        getInitData();
    }

    private void getInitData() {
        hucRequestInterfase.executeStr(this, Notice.class, 1, Request.Method.POST, "https://api.example/pay_list/notices"
                , hucParameInterfase.getRequestParameter(pageVo), false);
    }
}
