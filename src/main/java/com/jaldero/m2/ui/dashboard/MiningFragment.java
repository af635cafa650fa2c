/*
 * Shows the user's mining status and turns taps into numbered POST requests through the inherited
 * request helper, with every reply arriving in onSuccessfulStrType and handled by its request
 * code. onStart sends request 2 (mining status) and request 5 (banners). Taps send request 1 (QR
 * code), 3 (collect), 4 (start mining), 6 (task check) or 7 (medal status), or open other
 * activities directly. Replies 3 and 4 send request 2 again, so the amounts and blinking refresh
 * after a collect or a start. The medalDialog field links showMedalAlert, which creates the
 * dialog, to reply 7, which closes it.
 */
package com.jaldero.m2.ui.dashboard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.cxy.library.entity.BannerEntity;
import com.cxy.library.iutils.IBannerBaseAdapter;
import com.cxy.library.view.BannerView;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.activity.CommonProblemActivity;
import com.jaldero.m2.ui.activity.ForgetActivity;
import com.jaldero.m2.ui.activity.GameRoleActivity;
import com.jaldero.m2.ui.activity.InvitationNumberActivity;
import com.jaldero.m2.ui.activity.LoginActivity;
import com.jaldero.m2.ui.activity.MedalWallActivity;
import com.jaldero.m2.ui.activity.QrcodeActivity;
import com.jaldero.m2.ui.activity.TaskActivity;
import com.jaldero.m2.ui.base.BaseFragment;
import com.jaldero.m2.ui.model.HomeVo;
import com.jaldero.m2.ui.model.MwRecordVo;
import com.jaldero.m2.ui.model.Users;
import com.jaldero.m2.utils.StatusBarUtils;

import java.util.List;

public class MiningFragment extends BaseFragment {
    /**
     * Whole-number part of the mined total, filled from reply 2; tvNum1 holds the fractional
     * digits.
     */
    private TextView tvNum;
    private TextView tvNum1;
    /**
     * Amount ready to collect; its text is compared with the exact string "0.000" to decide
     * whether collecting is allowed and whether it blinks.
     */
    private TextView tvYesSum;
    private TextView tvNoSum;
    private TextView tvH;
    /**
     * Its visibility decides what a tap on ll_show_end does.
     */
    private View llM2;
    private BannerView bannerView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.fragment_mining, container, false);

        // The status bar is made transparent below, so this top padding of the status bar height
        // keeps the content from drawing under it.
        View view = root.findViewById(R.id.ll_bg);
        if (view != null) {
            view.setPadding(0, StatusBarUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
        StatusBarUtils.setTransparentStatusBar(getActivity());
        View ll_show_end = root.findViewById(R.id.ll_show_end);
        bannerView = root.findViewById(R.id.id_bannerView);

        root.findViewById(R.id.ll_url).setOnClickListener(this);
        root.findViewById(R.id.ll_inv).setOnClickListener(this);
        root.findViewById(R.id.ll_identification).setOnClickListener(this);
        root.findViewById(R.id.ll_notice).setOnClickListener(this);
        root.findViewById(R.id.ll_xunzhang).setOnClickListener(this);
        root.findViewById(R.id.ll_game).setOnClickListener(this);

        tvNum = root.findViewById(R.id.tv_num);
        tvNum1 = root.findViewById(R.id.tv_num1);
        tvYesSum = root.findViewById(R.id.tv_yes_sum);
        tvYesSum.setOnClickListener(this);
        tvNoSum = root.findViewById(R.id.tv_no_sum);
        tvNoSum.setOnClickListener(this);
        tvH = root.findViewById(R.id.tv_h);
        llM2 = root.findViewById(R.id.ll_m2);

        // The scale animation from R.anim.scale runs on the M2 button from the moment the view is
        // created.
        ll_show_end.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.scale));
        ll_show_end.setOnClickListener(this);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        hucRequestInterfase.cancelAll();
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible, so the status and banners reload on
        // every return to this screen.
        initMining();
        initBanner();
    }

    @Override
    public void onErrorLogin(int requestCode) {
        super.onErrorLogin(requestCode);
        // Overwrites the stored tokenRSA value, then finishes the host activity and opens
        // LoginActivity; getActivity() is still usable here because finish() does not detach the
        // fragment at once.
        setSharedPreferences("tokenRSA", "token001");
        getActivity().finish();
        sendIntent(getActivity(), LoginActivity.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_url://单击事件
                initData();
                break;
            case R.id.ll_inv://单击事件
                sendIntent(getActivity(), InvitationNumberActivity.class);
                break;
            case R.id.ll_identification://单击事件
                sendIntent(getActivity(), CommonProblemActivity.class);
                break;
            case R.id.ll_notice://单击事件
                getTask();
                break;
            case R.id.ll_xunzhang://勋章墙
                sendIntent(getActivity(), MedalWallActivity.class);
                break;
            case R.id.ll_game://游戏角色权益
                sendIntent(getActivity(), GameRoleActivity.class);
                break;
            case R.id.tv_yes_sum://收取
                // Only the exact text "0.000" blocks collecting; any other text, such as "0" or
                // "0.00", still sends request 3.
                if ("0.000".equals(tvYesSum.getText().toString())) {
                    showToast("暂无可收币");
                } else {
                    initReceivingCurrency();
                }
                break;
            case R.id.ll_show_end://m2
                // llM2 becomes GONE once request 2 reports state "1", so after that this tap opens
                // ForgetActivity instead of starting mining.
                if (llM2.getVisibility() == View.VISIBLE) {
                    initStart();
                } else {
                    sendIntent(getActivity(), ForgetActivity.class);
                }
                break;
            case R.id.tv_no_sum://收取
                // This amount is still being mined, so both branches only show a toast and no
                // request is sent.
                if ("0.000".equals(tvNoSum.getText().toString())) {
                    showToast("请点击M2开始挖矿");
                } else {
                    showToast("正在开采中，暂不可收取");
                }
                break;
        }

    }

    private void getTask() {
        loading();
        // The name is set on the shared pageVo before its parameters are built.
        pageVo.setLikeName("视频任务");
        hucRequestInterfase.executeStr(this, HomeVo.class, 6, Request.Method.POST, "https://mining.example/main/version", hucParameInterfase.getRequestParameter(pageVo), true);
    }

    @Override
    public void onSuccessfulStrType(int requestCode, Object response) {
        super.onSuccessfulStrType(requestCode, response);
        switch (requestCode) {
            case 1:
                if (response instanceof Users) {
                    Users vo = (Users) response;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), QrcodeActivity.class);
                    intent.putExtra("URL", vo.getBuQrcode());
                    intent.putExtra("URLCode", vo.getBuCode());
                    startActivity(intent);
                } else {
                    // Any reply that is not a Users object is shown as its toString text.
                    Toast.makeText(getActivity(), response.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (response instanceof HomeVo) {
                    HomeVo vo = (HomeVo) response;

                    // Dots become commas so a single split on "," yields the whole and fractional
                    // parts; getNumCount must not be null here.
                    String[] split = vo.getNumCount().replace(".", ",").split(",");

                    // "12.345" becomes ["12", "345"]; a whole number such as "12" has no
                    // fractional part and shows "000" there.
                    tvNum.setText(split[0]);
                    tvNum1.setText(split.length > 1 ? split[1] : "000");
                    tvYesSum.setText(vo.getYesSum());
                    tvNoSum.setText(vo.getNoSum());
                    // No branch sets llM2 back to VISIBLE, so within this view it stays GONE even
                    // if a later reply carries another state.
                    if ("1".equals(vo.getState())) {
                        tvH.setVisibility(View.VISIBLE);
                        llM2.setVisibility(View.GONE);
                        tvH.setText(vo.getFormula());
                    }

                    // Runs after the text is set, so the blink follows the new amount: "0.000"
                    // stops it, anything else starts it.
                    startFlickStop(tvYesSum);
                }
                break;
            case 3:
                // Requests 3 and 7 are made with String.class, so the result is cast directly; a
                // different type here would throw ClassCastException.
                String collectReply = (String) response;
                if ("收取成功".equals(collectReply)) {
                    // A successful collect sends request 2 again, which refreshes the amounts and
                    // the blink state.
                    initMining();
                }
                showToast(collectReply);
                break;
            case 4:
                if (response instanceof HomeVo) {
                    HomeVo vo = (HomeVo) response;

                    // The medal dialog appears only when isMedal is "1"; the status refresh below
                    // runs in both cases.
                    if ("1".equals(vo.getIsMedal())) {
                        showMedalAlert(vo);
                    }
                    initMining();
                }
                break;
            case 5:
                if (response instanceof List) {
                    // Raw cast: the elements are taken to be BannerEntity because request 5 was
                    // made with BannerEntity.class.
                    List<BannerEntity> banners = (List) response;
                    if (banners != null && banners.size() > 0) {
                        LoopPhotoAdapter loopPhotoAdapter = new LoopPhotoAdapter(getActivity(), banners);
                        // With a single banner the point indicator is hidden; the banner itself
                        // still shows.
                        if (banners.size() <= 1) {
                            bannerView.setRl_point_group(View.GONE);
                        }
                        bannerView.setVisibility(View.VISIBLE);
                        bannerView.setAdapter(loopPhotoAdapter);
                    } else {
                        bannerView.setVisibility(View.GONE);
                    }


                }
                break;
            case 6:
                if (response instanceof HomeVo) {
                    HomeVo vo = (HomeVo) response;
                    // State "1" opens TaskActivity; any other state, including null, shows the
                    // not-open toast.
                    if ("1".equals(vo.getState())) {
                        sendIntent(getActivity(), TaskActivity.class);
                    }else{
                        showToast("暂未开放");
                    }
                }
                break;
            case 7:
                String medalReply = (String) response;
                if ("成功".equals(medalReply)) {
                    // medalDialog is set only by showMedalAlert, so request 7 expects that dialog
                    // to already exist.
                    medalDialog.dismiss();
                    sendIntent(getActivity(), MedalWallActivity.class);
                } else {
                    showToast(medalReply);
                }
                break;
            default:
                break;
        }
        // Runs after every request, including ones that never called loading(), such as 2 and 5.
        loadDismiss();
    }

    private void initData() {
        // Unlike most other requests, this one calls no loading() first; the reply still runs
        // loadDismiss().
        hucRequestInterfase.executeStr(this, Users.class, 1, Request.Method.POST, "https://mining.example/pay_list/users", hucParameInterfase.getRequestParameter(pageVo), true);
    }

    private void initMining() {
        hucRequestInterfase.executeStr(this, HomeVo.class, 2, Request.Method.POST, "https://mining.example/main/mining2", hucParameInterfase.getRequestParameter(pageVo), true);
    }

    private void initReceivingCurrency() {
        loading();
        hucRequestInterfase.executeStr(this, String.class, 3, Request.Method.POST, "https://mining.example/main/receivingCurrency", hucParameInterfase.getRequestParameter(pageVo), true);
    }

    private void initStart() {
        loading();
        hucRequestInterfase.executeStr(this, HomeVo.class, 4, Request.Method.POST, "https://mining.example/main/startMining2", hucParameInterfase.getRequestParameter(pageVo), true);
    }

    private void initBanner() {
        // Sets the type on the shared pageVo before the banner parameters are built.
        pageVo.setType("5");
        // The final false keeps even a single banner in a list, which request 5 expects.
        hucRequestInterfase.executeStr(this, BannerEntity.class, 5, Request.Method.POST, "https://mining.example/pay_main/banner", hucParameInterfase.getRequestParameter(pageVo), false);
    }


    /**
     * Feeds the banner list to BannerView: item count and data come from the stored list, images
     * load through Glide, and taps open the banner's link.
     */
    class LoopPhotoAdapter implements IBannerBaseAdapter {
        Context context;
        List<BannerEntity> data;

        public LoopPhotoAdapter(Context context, List<BannerEntity> banners) {
            this.context = context;
            this.data = banners;
        }

        @Override
        public void loadImage(String path, ImageView image) {
            // A null context skips the Glide load and leaves the ImageView as it was.
            if (context != null) {
                Glide.with(context).load(path)
                        .into(image);
            }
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
            String barUrl = data.get(position).getBarUrl();
            // A barUrl of "0" is skipped; any other value, including null, goes to sendUrl.
            if (!"0".equals(barUrl)) {
                sendUrl(barUrl);
            }
        }

    }


    private void startFlickStop(TextView tv) {
        // Reads the text already on screen, so it must be called after setText.
        String s = tv.getText().toString();
        if ("0.000".equals(s)) {
            stopFlick(tv);
        } else {
            startFlick(tv);
        }
    }

    private void startFlick(View view) {
        if (null == view) {
            return;
        }
        // Fades from fully visible to invisible in 500 ms, then reverses indefinitely, so one full
        // blink takes 1 second.
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(alphaAnimation);
    }

    private void stopFlick(View view) {
        if (null == view) {
            return;
        }
        // Clearing the animation ends the infinite blink started by startFlick.
        view.clearAnimation();
    }

    private void showMedalAlert(HomeVo homeVo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflated with a null parent because the dialog supplies the parent through setView.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_mealdl_alert, null);
        ImageView ivMedal = dialogView.findViewById(R.id.tv_image);
        Glide.with(getActivity()).load(homeVo.getLightUrl()).into(ivMedal);
        TextView tvName = dialogView.findViewById(R.id.tv_name);
        tvName.setText(homeVo.getName());
        TextView tvReward = dialogView.findViewById(R.id.tv_num);
        // A reward of "5", for example, shows as "+5㎡".
        tvReward.setText("+" + homeVo.getReward() + "㎡");
        builder.setView(dialogView);
        //取消按钮

        dialogView.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the field, which holds this dialog by the time the button can
                // be tapped.
                medalDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the request from the current token and the medal's grade and type; the
                // dialog stays open until reply 7 returns "成功".
                MwRecordVo mwRecordVo = new MwRecordVo();
                mwRecordVo.setToken(pageVo.getToken());
                mwRecordVo.setLanguage("1");
                mwRecordVo.setGrade(homeVo.getGrade());
                mwRecordVo.setType(homeVo.getType());
                updateStatus(mwRecordVo);
            }
        });

        // The dialog is stored in the field before it is shown, because both click handlers and
        // reply 7 use the field.
        medalDialog = builder.create();
        medalDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // The dialog can close only through tv_del or a successful request 7 reply.
        medalDialog.setCancelable(false);//点击外部不可关闭
        medalDialog.show();
    }

    /**
     * Set only by showMedalAlert; a second alert replaces the reference to the first.
     */
    AlertDialog medalDialog;

    void updateStatus(MwRecordVo mwRecordVo) {
        loading();
        // Sends mwRecordVo instead of pageVo, with the same final false as the banner request.
        hucRequestInterfase.executeStr(this, String.class, 7, Request.Method.POST, "https://mining.example/meda/updateStatus", hucParameInterfase.getRequestParameter(mwRecordVo), false);


    }

}
