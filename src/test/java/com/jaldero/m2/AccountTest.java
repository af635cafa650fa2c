/*
 * Robolectric tests of account flows: registration, login, logout, token expiry, password reset
 * and change, the pay password and partner authorisation. Each test starts the backend, then
 * drives real activities. TestSupport's type, click and next fill fields, press views and follow
 * each started activity. Results are checked through toast texts, the next started activity,
 * isFinishing, the "setting" SharedPreferences, and direct posts to backend endpoints. Some tests
 * log in or register through TestSupport first, so the flow under test begins at a later screen.
 */
package com.jaldero.m2;

import static com.jaldero.m2.TestSupport.click;
import static com.jaldero.m2.TestSupport.next;
import static com.jaldero.m2.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import com.jaldero.m2.ui.activity.AuthorizationActivity;
import com.jaldero.m2.ui.activity.LoginActivity;
import com.jaldero.m2.ui.activity.LoginAuthorActivity;
import com.jaldero.m2.ui.activity.RegisterActivity;
import com.jaldero.m2.ui.activity.RegisterTowActivity;
import com.jaldero.m2.utils.RSAEncrypt;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Runs before each test, so every test talks to a freshly started backend.
     */
    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @Test
    public void registerLogInAndSeeTheWallet() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_mail, "lisi@m2.example");
        type(register, R.id.et_pwd, "abc12345");
        type(register, R.id.et_pwd_end, "abc12345");
        click(register, R.id.bt_pwd);
        // next returns the activity started by the one passed in, so each screen is reached only
        // through the previous one.
        Activity two = next(register);
        assertTrue(two instanceof RegisterTowActivity);
        type(two, R.id.et_name, "李四");
        type(two, R.id.et_code, "m2demo8");
        type(two, R.id.et_qrcode, "lisi88");
        type(two, R.id.et_card, "11010519491231002X");
        click(two, R.id.bt_pwd);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Activity login = next(two);
        assertTrue(login instanceof LoginActivity);
        type(login, R.id.et_account, "lisi@m2.example");
        type(login, R.id.et_password, "abc12345");
        click(login, R.id.tv_login);
        MainActivity main = (MainActivity) next(login);
        click(main, R.id.tab_wallet);
        assertEquals("姓名：李四", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("M2币 ：0.000㎡", ((TextView) main.findViewById(R.id.tv_num_yes)).getText().toString());
    }

    @Test
    public void registerErrorsAreShownAndTheScreenStays() throws Exception {
        Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.bt_pwd);
        assertEquals("账号不能为空！", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_mail, "m2demo");
        type(register, R.id.et_pwd, "abc12345");
        type(register, R.id.et_pwd_end, "abc12345");
        click(register, R.id.bt_pwd);
        assertEquals("账号已存在", ShadowToast.getTextOfLatestToast());
        // No activity was started, so the first screen is still the one in use.
        assertNull(shadowOf(register).getNextStartedActivity());
        type(register, R.id.et_mail, "zhou@m2.example");
        click(register, R.id.bt_pwd);
        Activity two = next(register);
        type(two, R.id.et_name, "周五");
        type(two, R.id.et_code, "nosuch8");
        type(two, R.id.et_qrcode, "zhou88");
        type(two, R.id.et_card, "11010519491231002X");
        click(two, R.id.bt_pwd);
        assertEquals("朋友的邀请码不存在", ShadowToast.getTextOfLatestToast());
        assertFalse(two.isFinishing());
    }

    @Test
    public void wrongPasswordStaysOnLogin() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "m2demo");
        type(login, R.id.et_password, "demo12345");
        click(login, R.id.tv_login);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logoutFromMineResetsTheToken() throws Exception {
        TestSupport.login("zhao@m2.example");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        click(main, R.id.ll_exit);
        assertTrue(next(main) instanceof LoginActivity);
        assertTrue(main.isFinishing());
        assertEquals("token001", prefs().getString("tokenRSA", null));
    }

    @Test
    public void unknownTokenSendsTheUserToLogin() throws Exception {
        TestSupport.login("qian@m2.example");
        // 另一处登录后，这里保存的token已失效
        TestSupport.post("/pay_main/login", "buMail", "qian@m2.example", "password", RSAEncrypt.encrypt("abc12345"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        assertTrue(next(main) instanceof LoginActivity);
        // The redirect to login leaves the same tokenRSA value as an explicit logout.
        assertEquals("token001", prefs().getString("tokenRSA", null));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget);
        Activity retrieve = next(login);
        type(retrieve, R.id.et_phone, "1380000000");
        click(retrieve, R.id.bt_verification);
        assertEquals("手机号码格式错误", ShadowToast.getTextOfLatestToast());
        type(retrieve, R.id.et_phone, "13800000000");
        String code = smsCode(retrieve, R.id.bt_verification, "13800000000");
        Button button = retrieve.findViewById(R.id.bt_verification);
        assertEquals("60s", button.getText().toString());
        assertFalse(button.isEnabled());
        // Advancing the main looper 61 seconds runs the whole 60-second countdown, so the button
        // returns to its idle text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("获取验证码", button.getText().toString());
        // The wrong code is chosen to differ from the real one in every case: 222222 when the real
        // code is 111111, otherwise 111111.
        type(retrieve, R.id.et_code, "111111".equals(code) ? "222222" : "111111");
        type(retrieve, R.id.et_password, "neu12345");
        click(retrieve, R.id.bt_pwd);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(retrieve.isFinishing());
        type(retrieve, R.id.et_code, code);
        click(retrieve, R.id.bt_pwd);
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        Activity again = next(retrieve);
        assertTrue(again instanceof LoginActivity);
        type(again, R.id.et_account, "m2demo");
        type(again, R.id.et_password, "neu12345");
        click(again, R.id.tv_login);
        assertTrue(next(again) instanceof MainActivity);
    }

    @Test
    public void changeLoginPasswordFromMine() throws Exception {
        TestSupport.login("sun@m2.example");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tab_mine);
        click(main, R.id.ll_url);
        Activity pwd = next(main);
        type(pwd, R.id.et_name, "abc99999");
        type(pwd, R.id.et_code, "neu12345");
        type(pwd, R.id.et_qrcode, "neu12345");
        click(pwd, R.id.bt_pwd);
        assertEquals("旧密码错误", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_name, "abc12345");
        type(pwd, R.id.et_qrcode, "neu12346");
        click(pwd, R.id.bt_pwd);
        assertEquals("新密码不一致", ShadowToast.getTextOfLatestToast());
        type(pwd, R.id.et_qrcode, "neu12345");
        click(pwd, R.id.bt_pwd);
        assertEquals("保存成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isFinishing());
        String reply = TestSupport.post("/pay_main/login", "buMail", "sun@m2.example", "password", RSAEncrypt.encrypt("neu12345"));
        assertEquals(1, new JSONObject(reply).getInt("code"));
    }

    @Test
    public void changePayPasswordFromMineThenATransferNeedsIt() throws Exception {
        String other = TestSupport.login("wu@m2.example");
        String address = TestSupport.user(other).getString("buAccountNumber");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_account, "m2demo");
        type(login, R.id.et_password, "demo1234");
        click(login, R.id.tv_login);
        MainActivity main = (MainActivity) next(login);
        click(main, R.id.tab_mine);
        click(main, R.id.ll_price);
        Activity pay = next(main);
        // The phone field is already filled with the account's number, so only the code has to be
        // typed.
        assertEquals("13800000000", ((TextView) pay.findViewById(R.id.et_phone)).getText().toString());
        click(pay, R.id.bt_save);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        type(pay, R.id.et_code, smsCode(pay, R.id.bt_verification, "13800000000"));
        click(pay, R.id.bt_save);
        assertEquals("验证通过", ShadowToast.getTextOfLatestToast());
        TestSupport.keys("246810");
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        String token = prefs().getString("tokenRSA", null);
        // advanceInwardTurn returns the pending transfer's id in datalist, and transfer pays that
        // id.
        String id = new JSONObject(TestSupport.post("/pay_order/advanceInwardTurn", "token", token, "address", address, "count", "1"))
                .getString("datalist");
        assertEquals("资金密码错误", transfer(token, id, "123456"));
        assertEquals("转出成功", transfer(token, id, "246810"));
    }

    @Test
    public void partnerAuthorisationHandsTheTokenOn() throws Exception {
        String token = TestSupport.login("wang@m2.example");
        Activity auth = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        assertFalse(auth.findViewById(R.id.bt_pwd).isEnabled());
        auth.findViewById(R.id.cb_info).performClick();
        assertTrue(auth.findViewById(R.id.bt_pwd).isEnabled());
        click(auth, R.id.bt_pwd);
        Intent intent = shadowOf(auth).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.wbh", "com.example.wbh.ui.view.LoginActivity"), intent.getComponent());
        assertEquals(token, intent.getStringExtra("token"));
        assertTrue(auth.isFinishing());
    }

    @Test
    public void partnerAuthorisationAsksForALoginFirst() throws Exception {
        TestSupport.register("qian@m2.example", "abc12345", "qian88");
        Activity auth = Robolectric.buildActivity(AuthorizationActivity.class).setup().get();
        assertTrue(auth.isFinishing());
        Activity login = next(auth);
        assertTrue(login instanceof LoginAuthorActivity);
        type(login, R.id.et_account, "qian@m2.example");
        type(login, R.id.et_password, "abc12345");
        click(login, R.id.tv_login);
        Activity back = next(login);
        assertTrue(back instanceof AuthorizationActivity);
        assertFalse(back.isFinishing());
    }

    /**
     * The same "setting" preferences file the app reads, taken from the Robolectric application.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * Pays a prepared transfer with an RSA-encrypted pay password and returns the reply's datalist
     * text, which the callers compare with a message.
     */
    private static String transfer(String token, String id, String payPassword) throws Exception {
        return new JSONObject(TestSupport.post("/pay_order/inwardTurn", "token", token, "id", id,
                "rsa", RSAEncrypt.encrypt(payPassword))).getString("datalist");
    }

    // 替身服务器把短信验证码打印到标准输出：点击时截下来
    private static String smsCode(Activity activity, int button, String phone) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured as UTF-8 so the Chinese pattern in the regex matches the decoded
        // text.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            click(activity, button);
        } finally {
            // Restoring in finally keeps System.out intact even if the click throws.
            System.setOut(out);
        }
        Matcher m = Pattern.compile("验证码 " + phone + " : (\\d{6})").matcher(printed.toString("UTF-8"));
        // Fails the test when no six-digit code was printed for this phone.
        assertTrue(m.find());
        return m.group(1);
    }
}
