/*
 * Home-tab tests: banner, notice, ecology grid and public orders; the popup banner; the phone and
 * ID-card bind dialogs after login; the notice list; the ecology card pile; paying an ecology
 * after certification; and paging of public orders. The fixed w360dp-h780dp screen gives the pile
 * and lists a known size. Most tests log in through home(), which stores the user's token in the
 * token field for direct posts, and use idle, settle or Glide tag reflection to check the settled
 * screen.
 */
package com.jaldero.m2;

import static com.jaldero.m2.TestSupport.click;
import static com.jaldero.m2.TestSupport.seedToken;
import static com.jaldero.m2.TestSupport.keys;
import static com.jaldero.m2.TestSupport.popup;
import static com.jaldero.m2.TestSupport.next;
import static com.jaldero.m2.TestSupport.post;
import static com.jaldero.m2.TestSupport.settle;
import static com.jaldero.m2.TestSupport.texts;
import static com.jaldero.m2.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.jaldero.m2.ui.activity.EcologyActivity;
import com.jaldero.m2.ui.activity.GestureLoginActivity;
import com.jaldero.m2.ui.activity.IdentificationCardActivity;
import com.jaldero.m2.ui.activity.LoginActivity;
import com.jaldero.m2.ui.activity.NoticeActivity;
import com.jaldero.m2.utils.RSAEncrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The home tab, notices, the ecology circle and its payment, the public orders. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class HomeTest {
    /**
     * Token of the user logged in by home(), used by tests that post on that user's behalf.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    // 种子用户 m2demo 向第一生态支付 n 次
    private static void demoPays(int n, String money) throws Exception {
        String t = seedToken();
        for (int i = 0; i < n; i++) {
            post("/pay_order/ecologyPay", "token", t, "userId", "acc", "money", money, "ecologyId", "1", "rsa", RSAEncrypt.encrypt("123456"));
        }
    }

    // 已绑定手机和身份证的用户打开首页
    private MainActivity home(String mail) throws Exception {
        token = TestSupport.login(mail);
        // commit() writes synchronously, so the values are stored before MainActivity is built
        // below.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("phone", "13900000001").putString("card", "110101199003071234").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    /**
     * Advances the main looper's clock, running delayed work such as animations and fling
     * scrolling.
     */
    private static void idle(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Glide 加载到该 ImageView 的地址
    private static Object glideUrl(View image) throws Exception {
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    @Test
    public void homeShowsBannerNoticeEcologiesAndOrders() throws Exception {
        demoPays(1, "1");
        MainActivity main = home("home@m2.example");
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.iv_banner)).getChildAt(0);
        assertEquals(2, banner.getAdapter().getCount());
        assertEquals("勋章墙上线", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("第一生态\n任务生态\n游戏生态\n", texts(main.findViewById(R.id.gv_stq)));
        String orders = texts(main.findViewById(R.id.lv_order));
        assertTrue(orders, orders.startsWith("演示用户向第一生态支付\n") && orders.contains("1.000㎡"));
    }

    @Test
    public void homePopupBannerShowsAndCloses() throws Exception {
        home("popup@m2.example");
        PopupWindow popup = popup();
        assertTrue(popup.isShowing());
        assertEquals("https://m2.example/img/banner-popup.png", glideUrl(popup.getContentView().findViewById(R.id.iv_image)));
        popup.getContentView().findViewById(R.id.tv_delete).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void bindDialogsFollowTheLogin() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertNull(ShadowDialog.getLatestDialog());
        post("/pay_main/registerm2", "buName", "王五", "buMail", "bind@m2.example", "password", RSAEncrypt.encrypt("abc12345"),
                "pbucode", "bind01", "bucode", "m2demo8");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "bind@m2.example");
        type(login, R.id.et_password, "abc12345");
        click(login, R.id.tv_login);
        // MainActivity is built from the intent that login actually started, so it gets the same
        // extras.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        settle();
        MainActivity main = c.get();
        Dialog phone = ShadowDialog.getLatestDialog();
        // The lifecycle cycle checks that resuming does not open a second phone dialog; the same
        // Dialog object must still be the latest.
        c.pause().stop().restart().resume();
        settle();
        assertSame(phone, ShadowDialog.getLatestDialog());
        ((TextView) phone.findViewById(R.id.et_phone)).setText("13911112222");
        ((TextView) phone.findViewById(R.id.et_phone_end)).setText("13911112223");
        phone.findViewById(R.id.tv_ok).performClick();
        assertEquals("两次手机号码不一致", ShadowToast.getTextOfLatestToast());
        ((TextView) phone.findViewById(R.id.et_phone_end)).setText("13911112222");
        phone.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(phone.isShowing());
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        ((TextView) card.findViewById(R.id.et_phone)).setText("110101199003071234");
        ((TextView) card.findViewById(R.id.et_phone_end)).setText("110101199003071234");
        card.findViewById(R.id.tv_ok).performClick();
        settle();
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(card.isShowing());
        click(main, R.id.tab_mine);
        click(main, R.id.tab_home);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void noticesFromHomeAndMine() throws Exception {
        MainActivity main = home("notice@m2.example");
        click(main, R.id.ll_notice);
        String notices = texts(next(main).findViewById(R.id.x_recycler));
        assertTrue(notices, notices.startsWith("勋章墙上线\n") && notices.indexOf("实名认证说明\n") < notices.indexOf("欢迎使用M2\n"));
        click(main, R.id.tab_mine);
        click(main, R.id.ll_money);
        assertTrue(next(main) instanceof NoticeActivity);
    }

    @Test
    public void ecologyCardsChangeTheScene() throws Exception {
        TestSupport.useData("state=2|webUrl=任务墙", "state=2|webUrl=0");
        MainActivity main = home("pile@m2.example");
        click(main, R.id.ll_gesture);
        Activity eco = next(main);
        ViewGroup pile = eco.findViewById(R.id.pileLayout);
        for (int i = 0; i < 3; i++) {
            assertEquals("https://m2.example/img/eco-cover-" + (3 - i) + ".png", glideUrl(pile.getChildAt(i).findViewById(R.id.imageView)));
        }
        View root = eco.findViewById(R.id.lay_transroot);
        assertTrue(texts(root).endsWith("第一生态\n充值\n左右滑动卡片切换项目\nM2生态中心\n全天开放\n第一生态：使用M2币为生态账号充值。\n"));
        long t = SystemClock.uptimeMillis();
        // The drag runs from 80% to 20% of the width, 0.6 widths leftwards. That is beyond the
        // touch slop, mostly horizontal, and past the quarter-width swipe threshold.
        float y = pile.getHeight() / 2f, x = pile.getWidth() * 0.8f, to = pile.getWidth() * 0.2f;
        pile.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pile.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, to, y, 0));
        pile.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, to, y, 0));
        // One second covers the 200 ms card animation and lets the scene transition finish.
        idle(1000);
        assertTrue(texts(root).endsWith("任务生态\n任务墙\n左右滑动卡片切换项目\n任务中心\n每日更新\n完成任务墙里的任务获得奖励。\n"));
        ViewGroup map = eco.findViewById(R.id.bottomImageView);
        // After a fade the outgoing image is INVISIBLE, so the visible child is the current
        // background.
        View shown = map.getChildAt(0).getVisibility() == View.VISIBLE ? map.getChildAt(0) : map.getChildAt(1);
        assertEquals("https://m2.example/img/eco-map-2.png", glideUrl(shown));
        eco.findViewById(R.id.temperatureView).performClick();
        assertNull(shadowOf(eco).getNextStartedActivity());
    }

    @Test
    public void payAnEcologyAfterCertification() throws Exception {
        MainActivity main = home("eco@m2.example");
        post("/main/startMining2", "token", token);
        post("/main/receivingCurrency", "token", token);
        post("/pay_main/rsa", "token", token, "rsa", RSAEncrypt.encrypt("123456"));
        click(main, R.id.ll_gesture);
        ActivityController<EcologyActivity> c = Robolectric.buildActivity(EcologyActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        settle();
        EcologyActivity eco = c.get();
        ViewGroup pile = eco.findViewById(R.id.pileLayout);
        // The front card is the pile's last child.
        View front = pile.getChildAt(pile.getChildCount() - 1);
        front.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity id = next(eco);
        assertTrue(id instanceof IdentificationCardActivity);
        assertEquals("110101199003071234", ((TextView) id.findViewById(R.id.et_card)).getText().toString());
        type(id, R.id.et_phone, "13900000001");
        type(id, R.id.et_yhk, "6222000011112222");
        click(id, R.id.bt_pwd);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // The activity is stopped and resumed so it picks up the new certification before the card
        // is tapped again.
        c.pause().stop().restart().resume();
        settle();
        front.performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("第一生态充值", ((TextView) pay.findViewById(R.id.tv_title)).getText().toString());
        pay.findViewById(R.id.tv_ok).performClick();
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) pay.findViewById(R.id.et_user)).setText("game01");
        pay.findViewById(R.id.tv_ok).performClick();
        assertEquals("M2币不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) pay.findViewById(R.id.et_money)).setText("0.1");
        pay.findViewById(R.id.tv_ok).performClick();
        Activity gesture = next(eco);
        assertTrue(gesture instanceof GestureLoginActivity);
        keys("123456");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(gesture.isFinishing());
        click(main, R.id.tab_wallet);
        String wallet = texts(main.findViewById(R.id.nav_host));
        assertTrue(wallet, wallet.contains("M2币 ：0.300㎡") && wallet.contains("支出\n") && wallet.contains("-0.100㎡"));
        click(main, R.id.tab_home);
        String orders = texts(main.findViewById(R.id.lv_order));
        assertTrue(orders, orders.startsWith("张三向第一生态支付\n") && orders.contains("0.100㎡"));
    }

    @Test
    public void publicOrdersPageByTwenty() throws Exception {
        demoPays(21, "1");
        MainActivity main = home("orders@m2.example");
        click(main, R.id.ll_ecology_order);
        Activity orders = next(main);
        RecyclerView list = orders.findViewById(R.id.x_recycler);
        TextView footer = orders.findViewById(R.id.footer_text);
        assertEquals(20, list.getAdapter().getItemCount());
        list.fling(0, 20000);
        idle(3000);
        settle();
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("上拉加载更多", footer.getText().toString());
        list.fling(0, 20000);
        idle(3000);
        settle();
        assertEquals(21, list.getAdapter().getItemCount());
        assertEquals("已经到底了", footer.getText().toString());
        demoPays(1, "2");
        list.scrollToPosition(0);
        SwipeRefreshLayout swipe = orders.findViewById(R.id.x_refresh);
        // mListener is private in SwipeRefreshLayout, so the refresh is triggered by calling the
        // listener through reflection instead of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        settle();
        assertEquals(20, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("2.000㎡"));
        assertEquals("上拉加载更多", footer.getText().toString());
    }
}
