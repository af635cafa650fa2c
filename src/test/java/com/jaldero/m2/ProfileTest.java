/*
 * Robolectric tests for the profile tab of MainActivity, the account and phone dialogs, the
 * real-name flow from quota to certificate details, the version screen and the contact and web
 * pages. A test logs in through mine, or logs in and posts setup data before calling tab, so the
 * screen loads that data. Dialog tests type into the dialog, press OK through ok and then check
 * the toast, whether the dialog stayed open and the profile text. Progress is read from private
 * fields of WaterWaveProgress by reflection, and browser links from the next started intent.
 */
package com.jaldero.m2;

import static com.jaldero.m2.TestSupport.click;
import static com.jaldero.m2.TestSupport.useData;
import static com.jaldero.m2.TestSupport.text;
import static com.jaldero.m2.TestSupport.next;
import static com.jaldero.m2.TestSupport.settle;
import static com.jaldero.m2.TestSupport.texts;
import static com.jaldero.m2.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.jaldero.m2.ui.activity.CooperationActivity;
import com.jaldero.m2.ui.activity.DownActivity;
import com.jaldero.m2.ui.activity.IdentificationCardActivity;
import com.jaldero.m2.ui.activity.IdentificationCardTvActivity;
import com.jaldero.m2.ui.activity.QuotaActivity;
import com.jaldero.m2.ui.activity.ServiceActivity;
import com.jaldero.m2.ui.activity.TaskAttestationActivity;
import com.jaldero.m2.ui.view.progress.WaterWaveProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The 我的 tab, the real-name screens, the version screen and the contact pages. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    /**
     * Set by mine or by a test's own login before tab.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    private MainActivity mine(String mail) throws Exception {
        token = TestSupport.login(mail);
        return tab();
    }

    /**
     * Opens the tab for whoever is already logged in, so a test can post data after login and
     * before the screen loads.
     */
    private static MainActivity tab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.tab_mine);
        return main;
    }

    /**
     * getNextStartedActivity takes the intent off Robolectric's queue, so successive calls see
     * successive links.
     */
    private static String viewUrl(Activity a) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    private static AlertDialog dialog(Activity a, int id) throws Exception {
        click(a, id);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * settle lets the dialog's request and its result finish before the test checks them.
     */
    private static void ok(AlertDialog d) throws Exception {
        d.findViewById(R.id.tv_ok).performClick();
        settle();
    }

    /**
     * Reads a private int field of the progress view by name, so renaming that field breaks these
     * tests.
     */
    private static int wave(Activity a, String field) throws Exception {
        Field f = WaterWaveProgress.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.getInt(a.findViewById(R.id.waterWaveProgress1));
    }

    @Test
    public void profileShowsTheUserKeepsTheSwitchAndShowsTheBanner() throws Exception {
        token = TestSupport.login("wang@m2.example");
        // The phone is bound before the tab loads so the profile shows it.
        TestSupport.post("/fit/bindPhone", "token", token, "phone", "13900000008");
        MainActivity main = tab();
        assertEquals("wang@m2.example", text(main, R.id.tv_name));
        assertEquals("wang@m2.example", text(main, R.id.tv_name_user));
        assertEquals("张三", text(main, R.id.tv_nickname));
        assertEquals("13900000008", text(main, R.id.tv_phone));
        // The invite code is u1 followed by the hex hash of the mail.
        assertEquals("u1" + Integer.toHexString("wang@m2.example".hashCode()), text(main, R.id.tv_code));
        assertFalse(((Switch) main.findViewById(R.id.switch1)).isChecked());
        click(main, R.id.switch1);
        assertEquals("已开启", ShadowToast.getTextOfLatestToast());
        // Leaving the tab and returning must keep the switch on.
        click(main, R.id.tab_wallet);
        click(main, R.id.tab_mine);
        assertTrue(((Switch) main.findViewById(R.id.switch1)).isChecked());

        // The banner's first child holds the pages; one banner gives one page, which opens its
        // link in the browser.
        ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.id_bannerView)).getChildAt(0);
        assertEquals(1, pager.getChildCount());
        pager.getChildAt(0).performClick();
        assertEquals("https://web.example/about", viewUrl(main));
    }

    @Test
    public void accountNameIsSaved() throws Exception {
        MainActivity main = mine("zhao@m2.example");
        AlertDialog d = dialog(main, R.id.ll_zh);
        ((TextView) d.findViewById(R.id.et_name)).setText("zhao8");
        ok(d);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // A saved name closes the dialog and updates both name views.
        assertFalse(d.isShowing());
        assertEquals("zhao8", text(main, R.id.tv_name));
        assertEquals("zhao8", text(main, R.id.tv_name_user));
    }

    @Test
    public void emptyAccountNameIsRefused() throws Exception {
        MainActivity main = mine("qian@m2.example");
        AlertDialog d = dialog(main, R.id.ll_zh);
        ((TextView) d.findViewById(R.id.et_name)).setText("");
        ok(d);
        assertEquals("账号不能为空", ShadowToast.getTextOfLatestToast());
        // An empty name is refused with a toast, the dialog stays open and the name is unchanged.
        assertTrue(d.isShowing());
        assertEquals("qian@m2.example", text(main, R.id.tv_name));
    }

    @Test
    public void phoneIsBound() throws Exception {
        MainActivity main = mine("sun@m2.example");
        AlertDialog d = dialog(main, R.id.ll_phone);
        ((TextView) d.findViewById(R.id.et_user)).setText("13900000001");
        ((TextView) d.findViewById(R.id.et_phone)).setText("13900000001");
        ok(d);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertFalse(d.isShowing());
        assertEquals("13900000001", text(main, R.id.tv_phone));
    }

    @Test
    public void differingPhonesAreRefused() throws Exception {
        MainActivity main = mine("li@m2.example");
        AlertDialog d = dialog(main, R.id.ll_phone);
        ((TextView) d.findViewById(R.id.et_user)).setText("13900000001");
        ((TextView) d.findViewById(R.id.et_phone)).setText("13900000002");
        ok(d);
        assertEquals("手机号码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        // After the refused binding the profile still has no phone.
        assertEquals("", text(main, R.id.tv_phone));
    }

    @Test
    public void quotaGrabbedOpensTheRealNameTask() throws Exception {
        // Another user grabs a quota first, so this user's quota screen reads 99 of 100.
        TestSupport.post("/pay_main/addTaskAttre", "token", TestSupport.login("hu@m2.example"), "toaType", "名额领取");
        MainActivity main = mine("zhou@m2.example");
        click(main, R.id.ll_identification);
        Activity quota = next(main);
        assertTrue(quota instanceof QuotaActivity);
        assertEquals(100, wave(quota, "mMaxProgress"));
        assertEquals(99, wave(quota, "mProgress"));
        assertEquals("抢名额", text(quota, R.id.tv_task));
        click(quota, R.id.tv_task);
        // Grabbing closes the quota screen and opens the real-name task screen.
        assertTrue(quota.isFinishing());
        Activity task = next(quota);
        assertTrue(task instanceof TaskAttestationActivity);
        assertEquals("开启实名权限", text(task, R.id.tv_task));
        assertEquals("提示：完成3次实名任务后即可开启实名认证", text(task, R.id.tv_content));
    }

    @Test
    public void realNameStepsThenCertificateThenItsDetails() throws Exception {
        // The catalogue's minute between two steps, made 0 so that the three taps follow each other.
        useData("rest=60000", "rest=0");

        token = TestSupport.login("wu@m2.example");
        TestSupport.post("/pay_main/addTaskAttre", "token", token, "toaType", "名额领取");
        MainActivity main = tab();
        click(main, R.id.ll_identification);
        Activity task = next(main);
        assertTrue(task instanceof TaskAttestationActivity);
        // Each of the three taps raises the progress by one and toasts i/3; after the third the
        // button changes to open certification.
        for (int i = 1; i <= 3; i++) {
            assertEquals("开启实名权限", text(task, R.id.tv_task));
            click(task, R.id.tv_task);
            assertEquals("完成一次，当前进度" + i + "/3", ShadowToast.getTextOfLatestToast());
            assertEquals(i, wave(task, "mProgress"));
        }
        assertEquals("开启实名认证", text(task, R.id.tv_task));
        click(task, R.id.tv_task);
        Activity card = next(task);
        assertTrue(card instanceof IdentificationCardActivity);
        // Name and ID number are already filled in; only phone and bank card are typed.
        assertEquals("张三", text(card, R.id.et_name));
        assertEquals("11010519491231002X", text(card, R.id.et_card));
        type(card, R.id.et_phone, "13900000003");
        type(card, R.id.et_yhk, "6222020200000000");
        click(card, R.id.bt_pwd);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(card.isFinishing());

        // Once certified, the same entry opens the details screen with the submitted values.
        click(main, R.id.ll_identification);
        Activity tv = next(main);
        assertTrue(tv instanceof IdentificationCardTvActivity);
        assertEquals("张三", text(tv, R.id.tv_name));
        assertEquals("13900000003", text(tv, R.id.tv_phone));
        assertEquals("11010519491231002X", text(tv, R.id.tv_card));
        assertEquals("6222020200000000", text(tv, R.id.tv_yhk));
    }

    @Test
    public void versionScreenShowsTheUpdate() throws Exception {
        MainActivity main = mine("zheng@m2.example");
        click(main, R.id.ll_ver);
        Activity down = next(main);
        assertTrue(down instanceof DownActivity);
        assertEquals("当前版本:1.0.0", text(down, R.id.tv_version));
        assertEquals("最新版本:1.1.0", text(down, R.id.tv_label));
        assertEquals("1. 修复已知问题；2. 优化挖矿体验", text(down, R.id.tv_content));
        assertTrue(down.findViewById(R.id.tv_content).isShown());
        click(down, R.id.bt_load);
        // The download button opens the update link in the browser.
        assertEquals("http://download.example", viewUrl(down));
    }

    @Test
    public void serviceAndCooperationPagesOpen() throws Exception {
        TestSupport.login("feng@m2.example");
        for (Class<?> c : new Class<?>[]{ServiceActivity.class, CooperationActivity.class}) {
            // getActivityInfo throws if an activity is not declared in the manifest, so the loop
            // checks that both are registered.
            RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), c), 0);
        }
        // Both pages are built on their own, without MainActivity.
        Activity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        settle();
        assertEquals("800800800", text(service, R.id.tvQq));
        Activity coop = Robolectric.buildActivity(CooperationActivity.class).setup().get();
        assertTrue(texts(coop.getWindow().getDecorView()).contains("商务对接\n欢迎项目方"));
    }

    @Test
    public void webLinksOpenTheBrowser() throws Exception {
        MainActivity main = mine("chen@m2.example");
        // ids and urls are parallel arrays and must keep the same length and order.
        int[] ids = {R.id.ll_swdj, R.id.ll_service, R.id.ll_book, R.id.ll_lxwm};
        String[] urls = {"swdj", "jrwm", "bps", "lxwm"};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            assertEquals("https://web.example/" + urls[i], viewUrl(main));
        }
    }
}
