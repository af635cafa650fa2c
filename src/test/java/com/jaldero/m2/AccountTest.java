package com.jaldero.m2;

import static com.jaldero.m2.TestSupport.click;
import static com.jaldero.m2.TestSupport.next;
import static com.jaldero.m2.TestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.jaldero.m2.ui.activity.LoginActivity;
import com.jaldero.m2.ui.activity.RegisterActivity;
import com.jaldero.m2.ui.activity.RegisterTowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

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
}
