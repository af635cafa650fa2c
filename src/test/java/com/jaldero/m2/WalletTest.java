/*
 * End-to-end Robolectric tests of the wallet, transfer and pay-password screens. Each test first
 * builds its users straight on the backend endpoints through login, payer, send and certify. It
 * then drives the real activities with clicks, typing, drags and keypad taps, and checks toasts,
 * texts and balances both on screen and back on the backend. setUp restarts and resets the backend
 * before every test. Each helper that sets off requests ends in settle, so the assertions that
 * follow see callbacks that have finished.
 */
package com.jaldero.m2;

import static com.jaldero.m2.TestSupport.click;
import static com.jaldero.m2.TestSupport.user;
import static com.jaldero.m2.TestSupport.seedToken;
import static com.jaldero.m2.TestSupport.keys;
import static com.jaldero.m2.TestSupport.popup;
import static com.jaldero.m2.TestSupport.text;
import static com.jaldero.m2.TestSupport.next;
import static com.jaldero.m2.TestSupport.post;
import static com.jaldero.m2.TestSupport.settle;
import static com.jaldero.m2.TestSupport.texts;
import static com.jaldero.m2.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldero.m2.ui.activity.GestureLoginActivity;
import com.jaldero.m2.ui.activity.OrderDetailsActivity;
import com.jaldero.m2.ui.activity.Pay1Activity;
import com.jaldero.m2.ui.activity.Pay2Activity;
import com.jaldero.m2.ui.activity.PaymentKeyBoardActivity;
import com.jaldero.m2.ui.activity.TransferActivity;
import com.jaldero.m2.utils.RSAEncrypt;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void walletShowsUserAddressAndPagedBills() throws Exception {
        // Each test registers its own mail, so its balances and bills start empty.
        String token = TestSupport.login("w1@m2.example");
        String address = user(token).getString("buAccountNumber");
        // Twelve transfers from the seed user of 1 to 12 coins; they add up to 78, the balance
        // checked below, and give more bills than the ten that one page holds.
        for (int i = 1; i <= 12; i++) send(seedToken(), address, i + "", "123456");
        MainActivity main = wallet();
        assertEquals("姓名：张三", text(main, R.id.tv_name));
        assertEquals("M2币 ：78.000㎡", text(main, R.id.tv_num_yes));
        assertEquals(address, text(main, R.id.tv_account_number));
        // Tapping the address copies it: both the toast and the clipboard's first item are
        // checked.
        click(main, R.id.tv_account_number);
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        ClipboardManager cm = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(address, cm.getPrimaryClip().getItemAt(0).getText().toString());

        // 账单：每页10条，滑到底加载下一页，再到底是"已经到底了"
        RecyclerView list = main.findViewById(R.id.x_recycler);
        // Only the first page is loaded at first: 10 of the 12 bills.
        assertEquals(10, list.getAdapter().getItemCount());
        // A negative dy pushes the list up from near its bottom; that reaches the end and loads
        // page two, which holds the last 2 bills.
        drag(list, -3000);
        assertEquals(12, list.getAdapter().getItemCount());
        // At the end with no page left, the footer's only shown text is the end-of-list line.
        drag(list, -3000);
        assertEquals("已经到底了\n", texts(main.findViewById(R.id.x_footer)));
        // 下拉刷新：第一页重新载入，余额和最新账单随之更新
        send(seedToken(), address, "20", "123456");
        // A pull-down reloads page one, so the count drops back to 10, and the balance rises by
        // the new 20 to 98.
        drag(list, 3000);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("M2币 ：98.000㎡", text(main, R.id.tv_num_yes));
        // After the refresh the top row is the newest bill, the 20-coin income just sent.
        View row = list.getChildAt(0);
        assertEquals("收入", ((TextView) row.findViewById(R.id.tv_red)).getText().toString());
        assertEquals("+20.000㎡", ((TextView) row.findViewById(R.id.tv_price)).getText().toString());
        row.performClick();
        Activity details = next(main);
        assertTrue(details instanceof OrderDetailsActivity);
        // The first argument is the failure message, so a mismatch prints the whole detail text.
        assertTrue(texts(details.getWindow().getDecorView()), texts(details.getWindow().getDecorView())
                .contains("名称\n张三\n类型\n收入\n数量\n+20.000㎡\n时间\n"));
        assertTrue(texts(details.getWindow().getDecorView()).endsWith("用户\n演示用户\n"));
    }

    @Test
    public void newUserSetsFirstPayPassword() throws Exception {
        String token = TestSupport.login("w2@m2.example");
        // A user with no pay password gets the set-password popup as soon as the wallet opens.
        wallet();
        assertTrue(popup().isShowing());
        assertEquals("请设置支付密码", ((TextView) popup().getContentView().findViewById(R.id.pop_title)).getText().toString());
        keys("135790");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertFalse(popup().isShowing());
        // 新密码可用于支付
        send(seedToken(), user(token).getString("buAccountNumber"), "5", "123456");
        // The new password is proven by a real payment: first 5 coins come in, then 1 goes out
        // with 135790, and the server's answer text is compared.
        assertEquals("转出成功", send(token, user(seedToken()).getString("buAccountNumber"), "1", "135790"));
    }

    @Test
    public void transferOutIsRefusedUntilAuthorisedAndCertified() throws Exception {
        // Funded and given a pay password, but neither authorised nor certified yet.
        String token = payer("w3@m2.example");
        MainActivity main = wallet();
        // The transfer button is refused step by step: first for missing authorisation, then for
        // missing certification, and it opens Pay1Activity only once both are done.
        click(main, R.id.tv_zc);
        assertEquals("账号未授权实名认证", ShadowToast.getTextOfLatestToast());
        assertTrue(post("/pay_main/addTaskAttre", "token", token, "toaType", "名额领取").contains("实名认证已授权"));
        click(main, R.id.tab_wallet);
        click(main, R.id.tv_zc);
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        certify(token);
        click(main, R.id.tab_wallet);
        click(main, R.id.tv_zc);
        assertTrue(next(main) instanceof Pay1Activity);
    }

    @Test
    public void transferOutFromWallet() throws Exception {
        String payee = TestSupport.login("w5@m2.example");
        String token = payer("w4@m2.example");
        // The same call that the test above checks for the authorisation answer.
        post("/pay_main/addTaskAttre", "token", token, "toaType", "名额领取");
        certify(token);
        MainActivity main = wallet();
        click(main, R.id.tv_zc);
        Activity pay1 = next(main);
        // The address is checked in order: empty, then unknown (0x00), then a real user's address,
        // which goes on to Pay2Activity.
        click(pay1, R.id.bt_pwd);
        assertEquals("请填写地址", ShadowToast.getTextOfLatestToast());
        type(pay1, R.id.et_address, "0x00");
        click(pay1, R.id.bt_pwd);
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
        type(pay1, R.id.et_address, user(payee).getString("buAccountNumber"));
        click(pay1, R.id.bt_pwd);
        Activity pay2 = next(pay1);
        assertTrue(pay2 instanceof Pay2Activity);
        // Every user registered through TestSupport is named 张三, so this is the payee's name.
        assertEquals("张三", text(pay2, R.id.tv_name));
        click(pay2, R.id.bt_pwd);
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
        type(pay2, R.id.et_num, "2");
        click(pay2, R.id.bt_pwd);
        // The keypad popup shows the typed amount "2" followed by the unit.
        assertEquals("2㎡", ((TextView) popup().getContentView().findViewById(R.id.pop_amount)).getText().toString());
        keys("111111");
        assertEquals("资金密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password leaves the popup open for another try.
        assertTrue(popup().isShowing());
        keys("135790");
        assertEquals("转出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay2.isFinishing());
        // 双方的余额和账单
        click(main, R.id.tab_wallet);
        // 5.000 from payer() minus the 2 sent gives 3.000.
        assertEquals("M2币 ：3.000㎡", text(main, R.id.tv_num_yes));
        View row = ((RecyclerView) main.findViewById(R.id.x_recycler)).getChildAt(0);
        // The row's time is read from the row itself, because the server sets it; only the type
        // and the amount are fixed.
        assertEquals("支出\n" + ((TextView) row.findViewById(R.id.tv_time)).getText() + "\n-2.000㎡\n", texts(row));
        assertEquals("2.000", user(payee).getString("buSumYes"));
        JSONObject bill = new JSONObject(post("/pay_list/myEcologys", "token", payee, "current", "1", "size", "10"))
                .getJSONArray("datalist").getJSONObject(0);
        // The payee's newest bill as the backend lists it: state 0 and price 2.000.
        assertEquals("0 2.000", bill.getString("beoState") + " " + bill.getString("beoPrice"));
    }

    @Test
    public void transferScreenChecksFieldsThenPaysWithPassword() throws Exception {
        String payee = TestSupport.login("w7@m2.example");
        String token = payer("w6@m2.example");
        // The name, address and balance come from the extras, not from the backend, so the header
        // checks below do not depend on the payer's account.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivity.class)
                .putExtra("buName", "张三").putExtra("buAccountNumber", "0xabc").putExtra("buSumYes", "5.000");
        Activity transfer = Robolectric.buildActivity(TransferActivity.class, intent).setup().get();
        assertEquals("姓名：张三", text(transfer, R.id.tv_name));
        assertEquals("M2币：5.000㎡ 0xabc", text(transfer, R.id.tv_price) + " " + text(transfer, R.id.tv_account_number));
        // Empty fields are reported in order: name, then address, then amount; each toast needs
        // the field before it filled.
        click(transfer, R.id.bt_save);
        assertEquals("收币人姓名不能为空", ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.et_name, "张三");
        click(transfer, R.id.bt_save);
        assertEquals("收币人地址不能为空", ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.et_card, user(payee).getString("buAccountNumber"));
        click(transfer, R.id.bt_save);
        assertEquals("数量不能为空", ShadowToast.getTextOfLatestToast());
        type(transfer, R.id.et_num, "1.5");
        click(transfer, R.id.bt_save);
        Activity gesture = next(transfer);
        assertTrue(gesture instanceof GestureLoginActivity);
        // The order screen shows an order number starting with M2 and opens the password popup
        // over it.
        assertTrue(text(gesture, R.id.tv_content).startsWith("转出单号：M2"));
        assertTrue(popup().isShowing());
        keys("135790");
        assertEquals("转出成功", ShadowToast.getTextOfLatestToast());
        assertTrue(gesture.isFinishing());
        // Both balances are read back from the backend: 5.000 minus 1.5 leaves 3.500 for the
        // payer, and the payee holds 1.500.
        assertEquals("3.500 1.500", user(token).getString("buSumYes") + " " + user(payee).getString("buSumYes"));
    }

    /** The screen as shipped, noting what reaches its (empty) inputFinish. */
    public static class KeyBoard extends PaymentKeyBoardActivity {
        /**
         * Null until the keypad hands over the full password.
         */
        String password;

        @Override
        public void inputFinish(String password) {
            this.password = password;
        }
    }

    @Test
    public void paymentKeyBoardButtonShowsKeypad() throws Exception {
        KeyBoard board = Robolectric.buildActivity(KeyBoard.class).setup().get();
        ((ViewGroup) board.findViewById(R.id.layoutContent)).getChildAt(1).performClick();
        assertTrue(popup().isShowing());
        // Nothing sets an amount on this screen, so the popup shows zero.
        assertEquals("0.00㎡", ((TextView) popup().getContentView().findViewById(R.id.pop_amount)).getText().toString());
        // No request is sent here; settle inside keys returns once the looper is idle.
        keys("123456");
        assertEquals("123456", board.password);
    }

    private static MainActivity wallet() throws Exception {
        // Opens the main screen, then the wallet tab, and waits for the requests the tab sends.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_wallet);
        return main;
    }

    /** A drag on a view as a finger makes it; dy > 0 pulls down. */
    private static void drag(View v, int dy) throws Exception {
        long t = SystemClock.uptimeMillis();
        // A pull-down starts 5 px below the top edge; a push-up starts 5 px above the bottom edge,
        // so the whole of dy can be travelled.
        float x = v.getWidth() / 2f, y = dy > 0 ? 5 : v.getHeight() - 5;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of dy/10 each, 10 ms apart; for dy = -3000 the finger ends 3000 px above
            // its start, well past the list's top.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Two seconds of main-looper time let the scroll, the fling and the refresh spinner run
        // on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        if (dy > 0) {
            // 下拉后 SwipeRefreshLayout 在圆圈动画结束时通知刷新；Robolectric 跑动画却不调用
            // View.onAnimationEnd（真机绘制时会调用），这里补上这一步
            ViewGroup swipe = (ViewGroup) v.getParent();
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            // The spinner is whichever child of the refresh layout is not the list.
            end.invoke(swipe.getChildAt(swipe.getChildAt(0) == v ? 1 : 0));
        }
        // Waits for the page or refresh request that the drag started.
        settle();
    }

    /** A transfer made straight on the backend (to give a user bills); the server's answer. */
    private static String send(String token, String address, String count, String pay) throws Exception {
        // Two steps: advanceInwardTurn returns an order id in datalist, and inwardTurn confirms
        // that id with the RSA-encrypted pay password.
        String id = new JSONObject(post("/pay_order/advanceInwardTurn", "token", token, "address", address, "count", count)).getString("datalist");
        return new JSONObject(post("/pay_order/inwardTurn", "token", token, "id", id, "rsa", RSAEncrypt.encrypt(pay))).getString("datalist");
    }

    /** The app's user: 5.000 from the seed user and pay password 135790. */
    private static String payer(String mail) throws Exception {
        String token = TestSupport.login(mail);
        // Sets the pay password 135790 on the backend, so no set-password popup appears when the
        // wallet opens.
        post("/pay_main/rsa", "token", token, "rsa", RSAEncrypt.encrypt("135790"));
        send(seedToken(), user(token).getString("buAccountNumber"), "5", "123456");
        return token;
    }

    private static void certify(String token) throws Exception {
        // Fixed identity data; the name matches the one every registered user gets.
        post("/pay_main/certification", "token", token, "bcName", "张三", "bcCard", "11010519491231002X",
                "bcPhone", "13900000000", "bcYhk", "6222000000000000");
    }
}
