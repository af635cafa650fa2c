/*
 * Base for fragments. onCreateView runs initUtils, initView and initClick, then returns the
 * superclass result; subclasses call it first and then inflate and return their own layout.
 * initUtils reads the token from the host activity's "setting" preferences into pageVo and creates
 * the request and parameter helpers. Because the preferences and the dialog builder come from
 * getActivity(), these helpers work only while the fragment is attached.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.jaldero.m2.provider.DataUtils;
import com.jaldero.m2.ui.model.PageVo;
import com.jaldero.m2.ui.view.LoadingDailog;
import com.jaldero.m2.volley.httpUtil.HCUParame;
import com.jaldero.m2.volley.httpUtil.HUCRequest;
import com.jaldero.m2.volley.httpUtil.interfase.HUCCallBackInterfase;
import com.jaldero.m2.volley.httpUtil.interfase.HUCParameInterfase;
import com.jaldero.m2.volley.httpUtil.interfase.HUCRequestInterfase;

/**
 * 基类Fragment
 * Fragment counterpart of BaseActivity: same token, preference and loading-dialog helpers,
 * with initView and initClick left empty for subclasses.
 */
public class BaseFragment extends Fragment implements View.OnClickListener, HUCCallBackInterfase {

    public PageVo pageVo = new PageVo();
    /**
     * Typed by interface; subclasses call executeStr and cancelAll through it.
     */
    public HUCRequestInterfase hucRequestInterfase;
    public HUCParameInterfase hucParameInterfase;

    private SharedPreferences sp;
    private SharedPreferences.Editor ed;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initUtils calls getActivity(), which returns the host while onCreateView runs because
        // the fragment is attached then.
        initUtils();
        initView();
        initClick();
        // Subclasses such as DashboardFragment discard this value and return the view they inflate
        // themselves.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void initUtils() {
        sp = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        String token = sp.getString("tokenRSA", "token001");
        pageVo.setToken(token);
        // Unlike the activity version, the token is passed on even when it is the "token001"
        // default.
        DataUtils.setMyPayToken(getActivity(),token);
        // A helper of its own, so that its cancelAll cancels this screen's requests alone.
        hucRequestInterfase = new HUCRequest();
        hucParameInterfase = HCUParame.getInstance();
    }

    //保存的方法
    public void setSharedPreferences(String key, String value) {
        // Uses sp from initUtils, so it works only after onCreateView has run.
        ed = sp.edit();
        ed.putString(key, value);
        ed.commit();
    }

    //获取的方法
    public String getSharedPreferences(String key) {
        // A missing key gives the same "token001" default used in initUtils.
        sp = getActivity().getSharedPreferences("setting", Context.MODE_PRIVATE);
        return sp.getString(key, "token001");
    }

    public void initView() {
    }

    public void initClick() {
    }

    // 跳转方法
    public void sendIntent(Activity context, Class<?> activityClass) {
        Intent intent = new Intent();
        intent.setClass(context, activityClass);
        startActivity(intent);
    }

    private LoadingDailog loadingDialog;

    /**
     * A builder is made on every call but is only used when no dialog exists yet.
     */
    public void loading() {
        LoadingDailog.Builder loadBuilder = new LoadingDailog.Builder(getActivity())
                .setMessage("加载中...")
                .setCancelOutside(true)
                .setCancelable(true);
        if (loadingDialog == null) {
            loadingDialog = loadBuilder.create();
            loadingDialog.show();
        }
        // Cancelling the dialog also cancels this fragment's pending requests; clearing the field
        // lets the next loading() build a new dialog.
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
     * Clearing the field lets a later loading() create a new dialog.
     */
    public void loadDismiss() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    public void sendUrl(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The address is opened as given; no token is appended, unlike the activity's sendUrl.
        intent.setData(Uri.parse(url));
        startActivity(intent);// 打开页面
    }

    public void showToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Empty, so clicks on views registered with this listener do nothing unless a subclass
     * overrides it.
     */
    public void onClick(View v) {
    }

    /**
     * Empty so that subclasses override only the callbacks their requests use.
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

    public void onSuccessfulDB(int requestCode, Object response) {

    }
}
