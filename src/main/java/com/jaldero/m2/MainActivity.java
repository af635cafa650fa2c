/*
 * Hosts a four-tab bottom bar and shows one page fragment at a time in the nav_host container.
 * onCreate sets the layout before calling the base class, and the base class fills tabs through
 * initView and attaches listeners through initClick. After that, the first tab is shown. A click
 * is matched to its position in tabs, and showTab turns that position into a new fragment and
 * recolours every tab label.
 */
package com.jaldero.m2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.dashboard.DashboardFragment;
import com.jaldero.m2.ui.dashboard.MiningFragment;
import com.jaldero.m2.ui.home.HomeFragment;
import com.jaldero.m2.ui.notifications.NotificationsFragment;

/**
 * 首页：底部四个标签切换 首页/挖矿/钱包/我的
 */
public class MainActivity extends BaseActivity {
    /**
     * Tab labels in bar order: home, mining, wallet, mine. A tab's index here is the index showTab
     * expects.
     */
    private TextView[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate because showTab reads tabs, which only initView fills.
        showTab(0);
    }

    @Override
    public void initView() {
        super.initView();
        tabs = new TextView[]{findViewById(R.id.tab_home), findViewById(R.id.tab_mining),
                findViewById(R.id.tab_wallet), findViewById(R.id.tab_mine)};
    }

    @Override
    public void initClick() {
        super.initClick();
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // The tab is found by comparing references, so a view that is not one of the four tabs
        // changes nothing.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                showTab(i);
            }
        }
    }

    // 显示标签对应的页面，选中的标签变色
    private void showTab(int index) {
        Fragment fragment;
        // Index 1 gives MiningFragment, 2 gives DashboardFragment, 3 gives NotificationsFragment,
        // and any other value gives HomeFragment. A new fragment is built on every call, even when
        // the same tab is tapped again.
        switch (index) {
            case 1:
                fragment = new MiningFragment();
                break;
            case 2:
                fragment = new DashboardFragment();
                break;
            case 3:
                fragment = new NotificationsFragment();
                break;
            default:
                fragment = new HomeFragment();
                break;
        }
        // replace removes whatever fragment the container holds, so only one page is ever
        // attached.
        getSupportFragmentManager().beginTransaction().replace(R.id.nav_host, fragment).commit();
        for (int i = 0; i < tabs.length; i++) {
            // Only the tab whose index equals index gets colorMain, and all others get colorFont2.
            // For index 2, the wallet label is highlighted and the other three are dimmed.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.colorMain : R.color.colorFont2));
        }
    }
}
