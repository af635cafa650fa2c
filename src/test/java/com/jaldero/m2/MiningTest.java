/*
 * Robolectric tests that drive the mining tab of MainActivity and the screens it opens, checking
 * on-screen text, toasts, dialogs, started activities and the balance read back from the backend.
 * Most tests start with miningTab, which logs in a fresh user and stores the token in the token
 * field that balance() and the direct backend posts use. Calling balance() before miningTab would
 * read with a null token. Tests that change backend data call useData before logging in, so the
 * screens load the changed values.
 */
package com.jaldero.m2;

import static com.jaldero.m2.TestSupport.click;
import static com.jaldero.m2.TestSupport.user;
import static com.jaldero.m2.TestSupport.useData;
import static com.jaldero.m2.TestSupport.text;
import static com.jaldero.m2.TestSupport.next;
import static com.jaldero.m2.TestSupport.post;
import static com.jaldero.m2.TestSupport.settle;
import static com.jaldero.m2.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaldero.m2.ui.activity.CommonProblemActivity;
import com.jaldero.m2.ui.activity.ForgetActivity;
import com.jaldero.m2.ui.activity.GameRoleActivity;
import com.jaldero.m2.ui.activity.InvitationNumberActivity;
import com.jaldero.m2.ui.activity.MedalWallActivity;
import com.jaldero.m2.ui.activity.QrcodeActivity;
import com.jaldero.m2.ui.activity.TaskActivity;
import com.jaldero.m2.utils.RSAEncrypt;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** The 挖矿 tab and the screens it opens, against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class MiningTest {
    /**
     * Set by miningTab and read by balance() and the posts made on the user's behalf;
     * aWholeBalanceShowsWithNoFraction never sets it.
     */
    private String token;

    /**
     * Runs before each test so every test talks to a started backend.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void startMiningChangesTheFiguresAndTheMedalIsClaimed() throws Exception {
        MainActivity main = miningTab("miner@m2.example");
        assertEquals("0.000", text(main, R.id.tv_yes_sum));
        // Tapping the M2 area starts mining; the figures then read 0.400 mined and 2.000 still to
        // mine, and 0.400 + 2.000 gives the 2.400 per 24 hours shown in tv_h.
        click(main, R.id.ll_show_end);
        assertEquals("0.400", text(main, R.id.tv_yes_sum));
        assertEquals("2.000", text(main, R.id.tv_no_sum));
        assertEquals("每24小时产出2.400㎡", text(main, R.id.tv_h));
        // Starting mining also earns the first medal, announced in a dialog with its 0.500 reward.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(alert.getWindow().getDecorView()).contains("初级矿工\n+0.500㎡"));
        alert.findViewById(R.id.tv_ok).performClick();
        settle();
        assertFalse(alert.isShowing());
        // Pressing OK in the medal dialog opens the medal wall and credits 0.500 to the balance
        // held by the backend.
        assertTrue(next(main) instanceof MedalWallActivity);
        assertEquals("0.500", balance());
    }

    @Test
    public void collectMovesTheMinedCoinsIntoTheBalance() throws Exception {
        MainActivity main = miningTab("collect@m2.example");
        // Before mining starts, both figures refuse a tap with a toast; once mining runs, only the
        // mined figure can be collected.
        click(main, R.id.tv_yes_sum);
        assertEquals("暂无可收币", ShadowToast.getTextOfLatestToast());
        click(main, R.id.tv_no_sum);
        assertEquals("请点击M2开始挖矿", ShadowToast.getTextOfLatestToast());
        click(main, R.id.ll_show_end);
        click(main, R.id.tv_no_sum);
        assertEquals("正在开采中，暂不可收取", ShadowToast.getTextOfLatestToast());
        click(main, R.id.tv_yes_sum);
        assertEquals("收取成功", ShadowToast.getTextOfLatestToast());
        // The balance is split over two views, whole part and fraction, so they are joined again
        // to compare with 0.400.
        assertEquals("0.400", text(main, R.id.tv_num) + "." + text(main, R.id.tv_num1));
        assertEquals("0.000", text(main, R.id.tv_yes_sum));
        assertEquals("0.400", balance());
    }

    @Test
    public void aWholeBalanceShowsWithNoFraction() throws Exception {
        // The seeded balance 100.000 is replaced by 100, so the screen must add the .000 fraction
        // itself.
        useData("buSumYes=100.000", "buSumYes=100");
        // A token placed straight into the tokenRSA preference lets MainActivity start as a
        // logged-in user without miningTab, so the token field stays unset here.
        RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE).edit()
                .putString("tokenRSA", TestSupport.seedToken()).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mining);
        assertEquals("100.000", text(main, R.id.tv_num) + "." + text(main, R.id.tv_num1));
    }

    @Test
    public void totalPowerShowsTheSessionAndCountsDown() throws Exception {
        MainActivity main = miningTab("power@m2.example");
        // The first tap starts mining and the second opens the total power screen.
        click(main, R.id.ll_show_end);
        click(main, R.id.ll_show_end);
        Activity power = next(main);
        assertTrue(power instanceof ForgetActivity);
        assertEquals("0.400", text(power, R.id.tv_yes));
        assertEquals("2.000", text(power, R.id.tv_no));
        assertEquals("2", text(power, R.id.tv_count_user));
        assertEquals("1", text(power, R.id.tv_active_user));
        assertEquals("每24小时产出2.400㎡", text(power, R.id.tv_formula));
        // Two minutes of looper time pass, so a 24-hour session reads 23:58 or, if a second is
        // lost to rounding, 23:57.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(text(power, R.id.tv_time), text(power, R.id.tv_time).matches("23:5[78]:\\d\\d"));
    }

    @Test
    public void inviteShowsMyCodeCopiesTheLinkAndSavesTheQrPicture() throws Exception {
        MainActivity main = miningTab("host@m2.example");
        click(main, R.id.ll_url);
        Activity qr = next(main);
        assertTrue(qr instanceof QrcodeActivity);
        // The code shown must equal the buCode stored for this user by the backend.
        assertEquals(user(token).getString("buCode"), text(qr, R.id.tv_code_number));
        assertNotNull(((BitmapDrawable) ((ImageView) qr.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap());
        click(qr, R.id.tv_code);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("https://app.example", clip());
        // Saving to storage needs both permissions granted first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // 保存按钮和二维码图片都保存二维码
        for (int view : new int[]{R.id.tv_save, R.id.iv_qrcode}) {
            // Deleting the file before each tap means a non-empty file afterwards proves this tap
            // wrote it.
            File saved = new File(qr.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "m2.jpg");
            saved.delete();
            ShadowToast.reset();
            click(qr, view);
            // The success toast may come later, so the loop sleeps real time and drains the main
            // looper, giving up after 500 rounds of 10 ms, about five seconds.
            for (int i = 0; i < 500 && !"保存成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
            assertTrue(saved.length() > 0);
        }
    }

    @Test
    public void invitedUsersAreListedAndAPhoneIsCopied() throws Exception {
        MainActivity main = miningTab("inviter@m2.example");
        // The inviter's own code is what links both invitees to this user.
        String code = user(token).getString("buCode");
        invitee("quiet@m2.example", code);
        String t = invitee("busy@m2.example", code);
        // Only the second invitee binds a phone, starts mining and is certified; the first does
        // nothing after registering.
        post("/fit/bindPhone", "token", t, "phone", "13900000002");
        post("/main/startMining2", "token", t);
        post("/pay_main/certification", "token", t, "bcName", "王五", "bcCard", "11010519491231002X",
                "bcPhone", "13900000002", "bcYhk", "6222020200000000");
        click(main, R.id.ll_inv);
        Activity list = next(main);
        assertTrue(list instanceof InvitationNumberActivity);
        RecyclerView rv = list.findViewById(R.id.recyclerView);
        // Each row gives phone (or the no-phone text), mining state and certification; the quiet
        // invitee is listed first.
        assertEquals("未绑定手机号码\n挖矿\n未实名\n13900000002\n挖矿\n已实名\n", texts(rv));
        int main1 = list.getResources().getColor(R.color.colorMain);
        // Both rows show the same mining word, so only the text colour tells them apart: colorMain
        // for the invitee who started mining, another colour for the one who did not.
        assertFalse(main1 == ((TextView) rv.getChildAt(0).findViewById(R.id.tv_mining_state)).getCurrentTextColor());
        assertEquals(main1, ((TextView) rv.getChildAt(1).findViewById(R.id.tv_mining_state)).getCurrentTextColor());
        // Tapping the phone of the second row puts that number on the clipboard.
        rv.getChildAt(1).findViewById(R.id.tv_phone).performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13900000002", clip());
    }

    @Test
    public void commonProblemsOpenOneAnswerAtATime() throws Exception {
        MainActivity main = miningTab("faq@m2.example");
        click(main, R.id.ll_identification);
        Activity faq = next(main);
        assertTrue(faq instanceof CommonProblemActivity);
        click(faq, R.id.ll_2);
        assertEquals(View.VISIBLE, faq.findViewById(R.id.tv_hidden2).getVisibility());
        // Opening answer 5 must close answer 2, so at most one answer shows.
        click(faq, R.id.ll_5);
        assertEquals(View.VISIBLE, faq.findViewById(R.id.tv_hidden5).getVisibility());
        assertEquals(View.GONE, faq.findViewById(R.id.tv_hidden2).getVisibility());
    }

    @Test
    public void gameRolesHaveThreePagesAndTheDotFollows() throws Exception {
        MainActivity main = miningTab("game@m2.example");
        click(main, R.id.ll_game);
        Activity game = next(main);
        assertTrue(game instanceof GameRoleActivity);
        ViewPager pager = game.findViewById(R.id.vp_content);
        ViewGroup dots = game.findViewById(R.id.in_ll);
        assertEquals(3, pager.getAdapter().getCount());
        // Moving the pager to page 2 must enable dot 2 and disable dot 0.
        pager.setCurrentItem(2);
        assertTrue(dots.getChildAt(2).isEnabled());
        assertFalse(dots.getChildAt(0).isEnabled());
    }

    @Test
    public void videoTaskRewardsUpToTheTargetWithACountdownAtHalf() throws Exception {
        // The target goes from 10 to 12 and the rest from 300000 to 1500 ms, so the countdown ends
        // within the test.
        useData("target=10|price=0.100|rest=300000", "target=12|price=0.100|rest=1500");
        MainActivity main = miningTab("video@m2.example");
        // Four tasks added through the backend already count, so the screen starts at 4/12.
        for (int i = 0; i < 4; i++) post("/pay_main/addTask", "token", token);
        click(main, R.id.ll_notice);
        Activity task = next(main);
        assertTrue(task instanceof TaskActivity);
        assertEquals("任务收益:0.100㎡", text(task, R.id.tv_name));
        assertEquals("任务完成进度（4/12）", text(task, R.id.tv_num));
        click(task, R.id.ll_show_end);
        assertEquals("任务奖励：0.100㎡", ShadowToast.getTextOfLatestToast());
        assertEquals("任务完成进度（5/12）", text(task, R.id.tv_num));
        // This tap brings progress to 6/12, half of 12, and starts the 1.5 s rest, which shows as
        // 00:00:01 or 00:00:02.
        click(task, R.id.ll_show_end);
        assertTrue(text(task, R.id.tv_task).matches("00:00:0[12]"));
        click(task, R.id.ll_show_end);
        assertEquals("倒计时结束之后，任务继续", ShadowToast.getTextOfLatestToast());
        // Both a real sleep and looper idling are done, so the countdown ends whichever clock it
        // follows.
        Thread.sleep(1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("开始任务", text(task, R.id.tv_task));
        // Six more taps take progress from 6 to 12, the target.
        for (int i = 0; i < 6; i++) click(task, R.id.ll_show_end);
        assertEquals("任务完成进度（12/12）", text(task, R.id.tv_num));
        assertEquals("已完成", text(task, R.id.tv_task));
        RecyclerView rv = task.findViewById(R.id.x_recycler);
        // The record list loads 10 rows per page; scrolling to the last row loads the remaining 2,
        // polled for up to 50 rounds of 100 ms.
        assertEquals(10, rv.getAdapter().getItemCount());
        rv.smoothScrollToPosition(9); // 滑到底部加载下一页
        for (int i = 0; i < 50 && rv.getAdapter().getItemCount() == 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            settle();
        }
        assertEquals(12, rv.getAdapter().getItemCount());
        // 12 tasks at 0.100 each give 1.200, so the four tasks posted directly are credited too.
        assertEquals("1.200", balance());
    }

    @Test
    public void videoTaskNotOpen() throws Exception {
        // Setting the video task's state from 1 to 0 closes it.
        useData("likeName=视频任务|state=1", "likeName=视频任务|state=0");
        MainActivity main = miningTab("closed@m2.example");
        click(main, R.id.ll_notice);
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
        // A closed task only shows a toast and starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void medalWallListsTheMedalsAndAClaimCreditsOnce() throws Exception {
        MainActivity main = miningTab("wall@m2.example");
        // Mining is started through the backend so the first medal is already earned (1/1) when
        // the wall loads.
        post("/main/startMining2", "token", token);
        click(main, R.id.ll_xunzhang);
        Activity wall = next(main);
        ListView lv = wall.findViewById(R.id.lv_medal);
        shadowOf(lv).populateItems();
        // populateItems is needed before the ListView has child rows; the wall lists seven medals.
        assertEquals(7, lv.getChildCount());
        assertEquals("初级矿工\n(1/1)\n累计开启挖矿1次\n领取\n", texts(lv.getChildAt(0)));
        assertEquals("未完成", text(lv.getChildAt(1), R.id.tv_click));
        // The first tap claims the medal and the row then shows its reward; the second tap leaves
        // the balance at 0.500, so the reward is credited once.
        lv.getChildAt(0).findViewById(R.id.tv_click).performClick();
        settle();
        shadowOf(lv).populateItems();
        assertEquals("+0.500㎡", text(lv.getChildAt(0), R.id.tv_click));
        lv.getChildAt(0).findViewById(R.id.tv_click).performClick();
        settle();
        assertEquals("0.500", balance());
    }

    @Test
    public void bannerShownOrHiddenWhenEmpty() throws Exception {
        MainActivity main = miningTab("banner@m2.example");
        assertEquals(View.VISIBLE, main.findViewById(R.id.id_bannerView).getVisibility());
        // Changing banner type 5 to 55 leaves no banner of the type the tab loads, so the view is
        // hidden for the next user.
        useData("banner|type=5|", "banner|type=55|");
        main = miningTab("nobanner@m2.example");
        assertEquals(View.GONE, main.findViewById(R.id.id_bannerView).getVisibility());
    }

    // 登录一个新用户并打开挖矿标签
    private MainActivity miningTab(String mail) throws Exception {
        // settle lets the start-up loads finish before the tab is clicked.
        token = TestSupport.login(mail);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        click(main, R.id.tab_mining);
        return main;
    }

    // 用邀请码注册一个被邀请人，返回其token
    private static String invitee(String mail, String code) throws Exception {
        // pbucode is made from the mail's hash so each invitee gets a distinct code of its own;
        // bucode is the inviter's code.
        post("/pay_main/registerm2", "buName", "王五", "buMail", mail, "password", RSAEncrypt.encrypt("abc12345"),
                "pbucode", "c" + Integer.toHexString(mail.hashCode()), "bucode", code);
        return TestSupport.token(mail, "abc12345");
    }

    private String balance() throws Exception {
        // Read from the backend's user record, not from the screen, so it checks what was really
        // credited.
        return user(token).getString("buSumYes");
    }

    private static String clip() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns the text of the first item of the primary clip.
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }
}
