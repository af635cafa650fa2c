/*
 * Shows a paged list of orders in an xRecyclerView, 20 per page. onStart and pull-to-refresh
 * reload page 1 and replace the list, while scrolling to the end requests the next page and
 * appends it. refreshFlag tells the shared reply handler which of the two to do, and pageVo
 * carries the page number into each request.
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
import com.jaldero.m2.ui.adapter.EcologyOrderAdatper;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.EcologyOrder;

import java.util.ArrayList;
import java.util.List;

public class EcologyOrderActivity extends BaseActivity implements xRecyclerView.OnRefreshListener{
    private EcologyOrderAdatper ecologyOrderAdatper;
    private xRecyclerView xRecyclerView;
    private List<EcologyOrder> orderList = new ArrayList<>();
    /**
     * true means the pending reply is appended (load more); false means it replaces the list
     * (first load or refresh).
     */
    private boolean refreshFlag = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView comes before super.onCreate so the layout exists when the base class
        // runs. xRecyclerView, looked up in initView, is already set when it is used just below.
        setContentView(R.layout.activity_ecology_order);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("全网交易公示");

        ecologyOrderAdatper = new EcologyOrderAdatper(this, orderList,R.layout.item_order);
        xRecyclerView.setAdapter(this, ecologyOrderAdatper, new LinearLayoutManager(this));
        //设置下拉刷新和上拉加载事件
        xRecyclerView.setOnRefreshListener(this);
    }

    @Override
    public void initView() {
        super.initView();
        xRecyclerView = findViewById(R.id.xrecyclerView);
    }

    /**
     * Reuses onStart to reset to page 1 and fetch again, which also runs super.onStart again.
     */
    @Override
    public void refresh(SwipeRefreshLayout view) {
        refreshFlag = false;
        onStart();
    }

    @Override
    public void loadMore(RecyclerView view) {
        refreshFlag = true;
        // pageVo holds the page number as a string, so "1" becomes "2", and so on. A non-numeric
        // value makes Integer.parseInt throw NumberFormatException.
        int current = (Integer.parseInt(pageVo.getCurrent()) + 1);
        pageVo.setCurrent(""+current);
        pageVo.setSize("20");
        getInitData();
    }

    @Override
    public void onSuccessfulStrType(int requestType, Object result) {
        switch (requestType) {
            case 1: {
                if (result instanceof List) {
                    List<EcologyOrder> orders = (List<EcologyOrder>) result;
                    // Append path. An empty page with nothing loaded yet ends in NoData. An empty
                    // page after earlier pages ends in TheEnd. A non-empty page is appended and
                    // the footer returns to Normal.
                    if (refreshFlag){
                        if (orders == null || orders.size() == 0){
                            if (orderList.size() == 0){
                                xRecyclerView.refreshComplete(LoadingFooter.State.NoData,"");
                            }else {
                                xRecyclerView.refreshComplete(LoadingFooter.State.TheEnd,"");
                            }
                        } else {
                            for (EcologyOrder order : orders) {
                                orderList.add(order);
                            }
                            ecologyOrderAdatper.notifyDataSetChanged();
                            xRecyclerView.refreshComplete(LoadingFooter.State.Normal,"");
                        }
                    }else {
                        // Replace path for page 1: the old rows are dropped before the new page is
                        // added.
                        orderList.clear();
                        for (EcologyOrder order : orders) {
                            orderList.add(order);
                        }
                        ecologyOrderAdatper.notifyDataSetChanged();
                        xRecyclerView.refreshComplete(LoadingFooter.State.Normal,"");
                    }
                }
                break;
            }
            default:break;
        }
        loadDismiss();
    }

    /**
     * Runs on every return to the foreground, so the list always reloads from page 1 at that
     * point.
     */
    @Override
    protected void onStart() {
        super.onStart();
        refreshFlag = false;
        pageVo.setCurrent("1");
        pageVo.setSize("20");
        getInitData();
    }

    private void getInitData() {
        hucRequestInterfase.executeStr(this, EcologyOrder.class,1,Request.Method.POST, "https://service.example/pay_list/ecologys"
                , hucParameInterfase.getRequestParameter(pageVo),false);
    }
}
