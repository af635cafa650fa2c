/*
 * Base screen that the other activities extend. onCreate pads an optional root layout down by the
 * status-bar height, makes the status bar transparent, then calls initUtils, initView and
 * initClick in that order. initUtils loads the saved token into pageVo and creates the request
 * helper and parameter helper that subclasses use. Subclasses override the empty network callbacks
 * they need. The preference, toast, navigation, URL and loading-dialog helpers all share the sp
 * field and the single loadingDialog field.
 */
package com.jaldero.m2.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.jaldero.m2.R;
import com.jaldero.m2.provider.DataUtils;
import com.jaldero.m2.ui.model.PageVo;
import com.jaldero.m2.ui.view.LoadingDailog;
import com.jaldero.m2.utils.StatusBarUtils;
import com.jaldero.m2.volley.httpUtil.HCUParame;
import com.jaldero.m2.volley.httpUtil.HUCRequest;
import com.jaldero.m2.volley.httpUtil.interfase.HUCCallBackInterfase;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, HUCCallBackInterfase {
    /**
     * Holds the token that initUtils reads from preferences; sendUrl reads it back when building a
     * link.
     */
    public PageVo pageVo = new PageVo();
    public HUCRequest hucRequestInterfase;
    public HCUParame hucParameInterfase;

    /**
     * Assigned in initUtils, so setSharedPreferences can only be used after onCreate has run.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses set their content view before calling this, so the lookup finds the view when
        // their layout has one; otherwise the padding step is skipped.
        LinearLayout lay_transroot = findViewById(R.id.lay_transroot);
        if (null != lay_transroot) {
            lay_transroot.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        // With a transparent bar, content would sit under the status bar; the padding applied
        // above keeps it clear.
        StatusBarUtils.setTransparentStatusBar(this);
        // initUtils runs first so the helpers and token exist before subclass setup, and initView
        // runs before initClick because initClick needs the view that initView finds.
        initUtils();
        initView();
        initClick();
    }

    // 调用网页
    public void sendUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The token is appended with "?", or with "&" to a url that already has a query string.
        intent.setData(Uri.parse(url+(url.contains("?") ? "&" : "?")+"token="+pageVo.getToken()));
        startActivity(intent);// 打开页面
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Stays null when the layout has no such view, which is why initClick checks it.
     */
    View layActionbarLeft;
    public TextView tvActionbarTitle;

    public void initView() {
        tvActionbarTitle = (TextView) findViewById(R.id.tv_actionbar_title);
        layActionbarLeft = findViewById(R.id.lay_actionbar_left);
    }

    public void initClick() {
        if (null != layActionbarLeft)
            layActionbarLeft.setOnClickListener(this);
    }

    public void initUtils() {
        sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
        // "token001" is the default when nothing is saved; the check below treats it as having no
        // token and skips passing it to DataUtils.
        String token = sp.getString("tokenRSA", "token001");
        pageVo.setToken(token);
        if (!"token001".equals(token)){
            DataUtils.setMyPayToken(this,token);
        }
        // A helper of its own, so that its cancelAll cancels this screen's requests alone.
        hucRequestInterfase = new HUCRequest();
        hucParameInterfase = HCUParame.getInstance();
    }

    //保存的方法
    public void setSharedPreferences(String key, String value) {
        // commit writes synchronously before returning, so a read right after sees the new value.
        ed = sp.edit();
        ed.putString(key, value);
        ed.commit();
    }

    //获取的方法
    public String getSharedPreferences(String key) {
        // The file is reopened on every call, and a missing key gives the same "token001" default
        // that initUtils uses.
        sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.getString(key, "token001");
    }

    public String getSharedPreferences(String key, String defaultValue) {
        sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * All four callbacks are empty so that subclasses override only the ones their requests need.
     */
    @Override
    public void onSuccessfulStrType(int requestCode, Object response) {

    }

    @Override
    public void onSuccessfulBitmapType(int requestCode, Bitmap response) {

    }

    @Override
    public void onErrorResponse(int requestCode, VolleyError error) {

    }

    @Override
    public void onErrorLogin(int requestCode) {

    }

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the action-bar back area is registered in initClick; any other view a subclass
            // registers falls to the default and is ignored unless the subclass overrides this
            // method.
            case R.id.lay_actionbar_left:
                finish();
                break;
            default:
                break;
        }
    }

    public void showToast(String str) {
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    // 跳转方法
    public void sendIntent(Activity context, Class<?> activityClass) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        startActivity(intent);
    }

    //跳转页面返回
    public void sendIntent(Activity context, Class<?> activityClass, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        startActivityForResult(intent, requestCode);
    }

    //带网址跳转页面
    public void sendIntent(Activity context, Class<?> activityClass, String url) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        // The started screen reads the address from the "URL" extra.
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    private LoadingDailog loadingDialog;

    public void loading() {
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(BaseActivity.this)
                .setMessage("加载中...")
                .setCancelOutside(true)
                .setCancelable(true);
        // At most one dialog is shown at a time: a call while one is up reuses it and only sets
        // the cancel listener again.
        if (loadingDialog == null) {
            loadingDialog = loadBuilder.create();
            loadingDialog.show();
        }
        // Cancelling by back or an outside touch also cancels this screen's pending requests, and
        // clearing the field lets the next loading() create a fresh dialog.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (loadingDialog != null) {
                    hucRequestInterfase.cancelAll();
                    loadingDialog.dismiss();
                }
                loadingDialog = null;
            }
        });
    }

    /**
     * Works when no dialog is showing; clearing the field lets the next loading() build a fresh
     * dialog.
     */
    public void loadDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Empty hook, not part of the overridden callbacks above, for subclasses that handle a
     * database result.
     */
    public void onSuccessfulDB(int requestCode, Object response) {
    }
}
