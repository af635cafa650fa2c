/*
 * Builds the account screen: it wires row clicks, loads a banner and the user's profile through
 * the request helper, and fills the views from the replies. Each request carries a number that
 * onSuccessfulStrType switches on: 1 profile, 2 certification lookup, 3 visibility switch, 4
 * account name, 5 banner, 6 phone binding. The profile is fetched again on every onStart. Its
 * reply stores users, biIm and the other fields that later clicks read, and only then makes the
 * identification row clickable. The account and phone dialogs share bindDialog, which their
 * replies dismiss on success, and the logout paths write a fixed value under "tokenRSA" before
 * opening the login screen.
 */
package com.jaldero.m2.ui.notifications;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.cxy.library.entity.BannerEntity;
import com.cxy.library.iutils.IBannerBaseAdapter;
import com.cxy.library.view.BannerView;
import com.jaldero.m2.R;
import com.jaldero.m2.provider.DataUtils;
import com.jaldero.m2.ui.activity.ActivityPasswordActivity;
import com.jaldero.m2.ui.activity.DownActivity;
import com.jaldero.m2.ui.activity.IdentificationCardTvActivity;
import com.jaldero.m2.ui.activity.LoginActivity;
import com.jaldero.m2.ui.activity.NoticeActivity;
import com.jaldero.m2.ui.activity.QuotaActivity;
import com.jaldero.m2.ui.activity.RetrievePasswordActivity;
import com.jaldero.m2.ui.activity.TaskAttestationActivity;
import com.jaldero.m2.ui.base.BaseFragment;
import com.jaldero.m2.ui.model.CertificationVo;
import com.jaldero.m2.ui.model.RegisterVo;
import com.jaldero.m2.ui.model.Users;
import com.jaldero.m2.utils.StringUtils;

import java.util.List;

/**
 * Fragment acting as its own click listener and as the receiver of request replies, so every view
 * wired here and every request sent here comes back through onClick or onSuccessfulStrType.
 */
public class NotificationsFragment extends BaseFragment {

    private final String TAG = "NotificationsFragment";
    private LinearLayout llIdentification;
    private BannerView bannerView;
    private FrameLayout container;
    private TextView tvName, tvNickName, tvPhone, tvCode, tvNameUser;
    /**
     * Copied from the profile reply; phone is passed to the password screen, so it is null until
     * request 1 has answered.
     */
    private String name, card, phone;
    /**
     * Null until the profile reply arrives; the activation row ignores taps while it is null.
     */
    private Users users;
    /**
     * Taken from the profile reply and read in the certification branch: "0" or empty opens
     * QuotaActivity, anything else opens TaskAttestationActivity.
     */
    private String biIm;
    private String buCertification;
    private Switch switch1;
    private EditText etUserName, etNewPhone, etPhoneAgain;
    /**
     * Holds whichever bind dialog was built last; both dialog builders assign it, and the cancel
     * buttons and success replies dismiss it.
     */
    AlertDialog bindDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        // The identification row gets no listener here; it is wired only after the profile reply,
        // so taps before then do nothing.
        llIdentification = root.findViewById(R.id.ll_identification);//实名认证
        root.findViewById(R.id.ll_money).setOnClickListener(this);//公告
        root.findViewById(R.id.ll_price).setOnClickListener(this);//修改密码
        root.findViewById(R.id.ll_exit).setOnClickListener(this);//退出登录
        root.findViewById(R.id.ll_ver).setOnClickListener(this);//版本更新
        root.findViewById(R.id.ll_service).setOnClickListener(this);
        root.findViewById(R.id.ll_swdj).setOnClickListener(this);
        root.findViewById(R.id.ll_url).setOnClickListener(this);//App激活
        root.findViewById(R.id.ll_book).setOnClickListener(this);
        root.findViewById(R.id.ll_lxwm).setOnClickListener(this);//联系我们
        root.findViewById(R.id.ll_zh).setOnClickListener(this);//账号
        root.findViewById(R.id.ll_phone).setOnClickListener(this);//手机号

        tvName = root.findViewById(R.id.tv_name);
        tvNickName = root.findViewById(R.id.tv_nickname);
        tvPhone = root.findViewById(R.id.tv_phone);
        tvCode = root.findViewById(R.id.tv_code);
        switch1 = root.findViewById(R.id.switch1);
        tvNameUser = root.findViewById(R.id.tv_name_user);


        bannerView = root.findViewById(R.id.id_bannerView);
        // Listens for clicks rather than checked changes, so only a user tap sends the new state;
        // the setChecked call in the profile reply sends nothing.
        switch1.setOnClickListener(this);
        // The banner request is sent once per view creation, while the profile request waits for
        // onStart.
        bannerView();
        return root;
    }

    //轮播图
    private void bannerView() {
        pageVo.setType("6");
        // The reply arrives as type 5 and is expected to be a list of BannerEntity.
        hucRequestInterfase.executeStr(this, BannerEntity.class, 5, Request.Method.POST, "https://backend.example/pay_main/banner", hucParameInterfase.getRequestParameter(pageVo), false);
    }

    private void initData() {
        // The reply arrives as type 1, which fills the profile fields and views.
        hucRequestInterfase.executeStr(this, Users.class, 1, Request.Method.POST, "https://backend.example/pay_list/users", hucParameInterfase.getRequestParameter(pageVo), true);
    }

    @Override
    public void onErrorLogin(int requestCode) {
        super.onErrorLogin(requestCode);
        setSharedPreferences("tokenRSA", "token001");
        getActivity().finish();
        sendIntent(getActivity(), LoginActivity.class);
    }

    /**
     * Feeds the banner view from the reply list; item count and data come straight from that list,
     * so the list must not be null.
     */
    class LoopPhotoAdapter implements IBannerBaseAdapter {
        Context context;
        List<BannerEntity> data;

        public LoopPhotoAdapter(Context context, List<BannerEntity> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public void loadImage(String img, ImageView imageView) {
            // Skips loading when no context was given, which happens if getActivity() returned
            // null when the adapter was built.
            if (context != null)
                Glide.with(context).load(img).into(imageView);
        }

        @Override
        public int setItemCount() {
            return data.size();
        }

        @Override
        public List<BannerEntity> setData() {
            return data;
        }

        @Override
        public void onItemClick(int position) {
            String url = data.get(position).getBarUrl();
            // "0" as the bar URL marks a slide that opens nothing; any other value, null included,
            // is passed to sendUrl.
            if (!"0".equals(url)) {
                sendUrl(url);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Routes taps from the rows registered in onCreateView, from the switch, and from the
        // identification row once the profile has loaded.
        switch (v.getId()) {
            case R.id.switch1:
                getSwitch();
                break;
            case R.id.ll_identification://实名认证
                getCertification();
                break;
            case R.id.ll_money://公告
                sendIntent(getActivity(), NoticeActivity.class);//通知
                break;
            case R.id.ll_price:
                intent = new Intent();
                intent.setClass(getActivity(), RetrievePasswordActivity.class);
                // phone comes from the last profile reply; it is null if this row is tapped before
                // that reply.
                intent.putExtra("phone", phone);
                // Request code 1; onActivityResult checks the result code and message, not the
                // request code.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_zh:
                // Pre-fills the dialog with the account text currently shown, which is the profile
                // mail when one is set.
                showBindNameDialog(tvName.getText().toString());
                break;
            case R.id.ll_phone:
                showBindPhoneDialog();
                break;
            case R.id.ll_exit:
                // Finishes the host activity first; the calls after it still run because finish
                // only schedules the close.
                getActivity().finish();
                setSharedPreferences("tokenRSA", "token001");
                DataUtils.deleteToken(getActivity());
                sendIntent(getActivity(), LoginActivity.class);
                break;
            case R.id.ll_ver://版本更新
                sendIntent(getActivity(), DownActivity.class);
                break;
            case R.id.ll_url://App激活
                // Ignores the tap until the profile has arrived.
                if (users != null) {
                    intent = new Intent();
                    intent.setClass(getActivity(), ActivityPasswordActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_swdj:
                sendUrl("https://web.example/swdj");
                break;
            case R.id.ll_service:
                sendUrl("https://web.example/jrwm");
                break;
            case R.id.ll_book:
                sendUrl("https://web.example/bps");
                break;
            case R.id.ll_lxwm://联系我们
                sendUrl("https://web.example/lxwm");
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Refetches the profile each time the fragment starts, so changes made on other screens
        // show up on return.
        initData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result code of 1 together with the exact saved message forces a new login; a
        // cancelled screen or any other message leaves the session alone.
        if (resultCode == 1 && data != null && "保存成功".equals(data.getStringExtra("msg"))) {
            setSharedPreferences("tokenRSA", "token001");
            DataUtils.deleteToken(getActivity());
            sendIntent(getActivity(), LoginActivity.class);
            getActivity().finish();
        }
    }

    @Override
    public void onSuccessfulStrType(int type, Object obj) {
        super.onSuccessfulStrType(type, obj);
        switch (type) {
            case 1:
                // Anything other than a Users object is treated as a message and shown.
                if (obj instanceof Users) {
                    users = (Users) obj;
                    biIm = users.getBuIm();
                    // Certification lookups become possible only from this point, since the row
                    // had no listener before.
                    llIdentification.setOnClickListener(this);
                    buCertification = users.getBuCertification();
                    name = users.getBuName();
                    card = users.getBuCard();
                    phone = users.getBuPhone();
                    String mail = users.getBuMail();
                    // Without a mail the account row shows a hint and tvName keeps its previous
                    // text.
                    if (StringUtils.isEmpty(mail)) {
                        tvNameUser.setHint("请设置账号");
                    } else {
                        tvName.setText(mail);
                        tvNameUser.setText(mail);
                    }
                    tvNickName.setText(name);
                    tvCode.setText(users.getBuCode());
                    tvPhone.setText(users.getBuPhone());
                    // "1" checks the switch; any other value, including null, unchecks it.
                    switch1.setChecked("1".equals(users.getBuHidden()));
                } else {
                    Toast.makeText(getActivity(), obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (obj instanceof CertificationVo) {
                    CertificationVo vo = (CertificationVo) obj;
                    if (vo != null) {
                        // A state of "-1" or the "不存在" description means no certification record
                        // exists; which screen follows then depends on biIm from the profile.
                        if ("-1".equals(vo.getBcState()) || "不存在".equals(vo.getBcDescription())) {
                            if ("0".equals(biIm) || StringUtils.isEmpty(biIm)) {
                                sendIntent(getActivity(), QuotaActivity.class);
                            } else {
                                sendIntent(getActivity(), TaskAttestationActivity.class);
                            }
                        } else {
                            // An existing record is passed to IdentificationCardTvActivity as four
                            // extras: name, phone, card and yhk.
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), IdentificationCardTvActivity.class);
                            intent.putExtra("name", vo.getBcName());
                            intent.putExtra("phone", vo.getBcPhone());
                            intent.putExtra("card", vo.getBcCard());
                            intent.putExtra("yhk", vo.getBcYhk());
                            startActivity(intent);
                        }
                    }
                } else {
                    showToast(obj.toString());
                }
                break;
            case 3:
                showToast(obj.toString());
                break;
            case 4:
                String msg = obj.toString();
                if ("保存成功".equals(msg)) {
                    // bindDialog holds whichever dialog was created last, the account or the
                    // phone dialog. Only that one is dismissed here.
                    bindDialog.dismiss();
                    // Shows the new name only after the server confirms it, reading it from the
                    // dialog field that still holds what was sent.
                    tvName.setText(etUserName.getText().toString());
                    tvNameUser.setText(etUserName.getText().toString());
                }
                showToast(msg);
                break;
            case 5:
                if (obj instanceof List) {
                    List<BannerEntity> list = (List<BannerEntity>) obj;
                    // A null or empty list hides the banner entirely.
                    if (list != null && list.size() > 0) {
                        LoopPhotoAdapter adapter = new LoopPhotoAdapter(getActivity(), list);
                        // With a single slide the dot row is hidden, since there is nothing to
                        // page through.
                        if (list.size() <= 1) {
                            bannerView.setRl_point_group(View.GONE);
                        }
                        bannerView.setVisibility(View.VISIBLE);
                        bannerView.setAdapter(adapter);
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }

                } else {
                    showToast(obj.toString());
                }
                break;
            case 6:
                // Cast directly, relying on the String.class requested in getBindPhoneUrl.
                String phoneReply = (String) obj;
                if ("绑定成功".equals(phoneReply)) {
                    // Stores the new phone in shared preferences under "phone" and in the view;
                    // the phone field used by the password row keeps its old value until the next
                    // profile reply.
                    setSharedPreferences("phone", etNewPhone.getText().toString());
                    tvPhone.setText(etNewPhone.getText().toString());
                    bindDialog.dismiss();
                }
                showToast(phoneReply);
                break;
        }
        loadDismiss();

    }

    private void getSwitch() {
        // A fresh Users carries only the token and the hidden flag, so only those two values are
        // set for the request.
        Users users = new Users();
        users.setToken(pageVo.getToken());
        // isChecked already reflects the tap, so the server gets the new state: "1" when checked,
        // "0" when unchecked.
        users.setBuHidden(switch1.isChecked() ? "1" : "0");
        hucRequestInterfase.executeStr(this, String.class, 3, Request.Method.POST, "https://backend.example/set/switch", hucParameInterfase.getRequestParameter(users), true);
    }

    private void showBindNameDialog(String account) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated without a parent because the dialog supplies its own container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_user_name, null);
        builder.setView(view);
        etUserName = view.findViewById(R.id.et_name);
        if (!StringUtils.isEmpty(account))
            etUserName.setText(account);
        // Empty names are rejected locally; anything else is sent, and the dialog stays open until
        // reply 4 reports success.
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            String name = etUserName.getText().toString();
            if (StringUtils.isEmpty(name)) {
                showToast("账号不能为空");
            } else {
                getBindName(name);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDialog.dismiss();
            }
        });
        bindDialog = builder.create();
        bindDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // Not cancelable, so only the cancel button or a successful reply closes it.
        bindDialog.setCancelable(false);
        bindDialog.show();
    }


    /**
     * Sends the name as the mail field, the same field the profile reply reads back as the
     * account.
     */
    private void getBindName(String name) {
        Users users = new Users();
        users.setToken(pageVo.getToken());
        users.setBuMail(name);
        // Paired with the loadDismiss call at the end of onSuccessfulStrType.
        loading();
        hucRequestInterfase.executeStr(this, String.class, 4, Request.Method.POST, "https://backend.example/main/bindName", hucParameInterfase.getRequestParameter(users), true);
    }


    private void showBindPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_up_phone, null);
        builder.setView(view);
        etNewPhone = view.findViewById(R.id.et_user);
        etPhoneAgain = view.findViewById(R.id.et_phone);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPhone = etNewPhone.getText().toString();
                // Checks the format first, then that both fields match; either failure returns
                // before any request is sent.
                if (!StringUtils.isMobile(newPhone)) {
                    showToast("手机号码格式错误！");
                    return;
                }
                String phoneAgain = etPhoneAgain.getText().toString();
                if (!newPhone.equals(phoneAgain)) {
                    showToast("手机号码不一致");
                    return;
                }
                getBindPhoneUrl(newPhone);
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bindDialog.dismiss();
            }
        });
        bindDialog = builder.create();
        bindDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        bindDialog.setCancelable(false);
        bindDialog.show();
    }

    /**
     * Unlike the name and certification requests, no loading() is started here; the reply comes
     * back as type 6.
     */
    public void getBindPhoneUrl(String phone) {
        RegisterVo vo = new RegisterVo();
        vo.setToken(pageVo.getToken());
        vo.setPhone(phone);
        hucRequestInterfase.executeStr(this, String.class, 6, Request.Method.POST, "https://backend.example/fit/bindPhone", hucParameInterfase.getRequestParameter(vo), true);
    }

    private void getCertification() {
        // The reply comes back as type 2, whose branch picks the next screen.
        loading();
        hucRequestInterfase.executeStr(this, CertificationVo.class, 2, Request.Method.POST, "https://backend.example/pay_list/certificationCard", hucParameInterfase.getRequestParameter(pageVo), true);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending in the helper when the fragment is destroyed.
        hucRequestInterfase.cancelAll();
    }

    public void showBanner(View view) {
    }
}
