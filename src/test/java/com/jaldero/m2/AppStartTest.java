/*
 * Smoke test of app start. It starts the backend, checks that the application class is
 * VolleyApplication, builds MainActivity, and asserts the four bottom tab labels in order and that
 * nav_host begins on HomeFragment.
 */
package com.jaldero.m2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.jaldero.m2.volley.VolleyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsWithItsFourTabs() throws Exception {
        TestSupport.startBackend();
        assertTrue(RuntimeEnvironment.getApplication() instanceof VolleyApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] tabs = {"首页", "挖矿", "钱包", "我的"};
        int[] ids = {R.id.tab_home, R.id.tab_mining, R.id.tab_wallet, R.id.tab_mine};
        // tabs and ids are paired by index, and the loop bound of 4 matches both arrays.
        for (int i = 0; i < 4; i++) {
            assertEquals(tabs[i], ((TextView) activity.findViewById(ids[i])).getText().toString());
        }
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host) instanceof com.jaldero.m2.ui.home.HomeFragment);
    }
}
