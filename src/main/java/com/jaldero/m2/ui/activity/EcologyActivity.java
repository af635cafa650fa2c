/*
 * Shows ecology entries from the server as a stack of cover cards, and animates a row of header
 * views (country, temperature, address, time, map image) from one card's fields to the next
 * card's. onCreate binds the views and requests the entry list under code 1, and onStart requests
 * the user record under code 2. Both replies arrive in onSuccessfulStrType. The list reply
 * installs a PileLayout adapter whose displaying callback calls initScene first and
 * transitionScene after that; an ObjectAnimator drives transitionValue from 0 to 1 through
 * setTransitionValue. Tapping a card checks the user's certification fields before opening a
 * recharge dialog, which passes the account, amount and entry id to GestureLoginActivity.
 */
package com.jaldero.m2.ui.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.Ecology;
import com.jaldero.m2.ui.model.Users;
import com.jaldero.m2.utils.StringUtils;
import com.jaldero.m2.utils.Utils;
import com.jaldero.m2.utils.widget.FadeTransitionImageView;
import com.jaldero.m2.utils.widget.HorizontalTransitionLayout;
import com.jaldero.m2.utils.widget.PileLayout;
import com.jaldero.m2.utils.widget.VerticalTransitionLayout;
import com.jaldero.m2.volley.VolleyApplication;

import java.util.ArrayList;
import java.util.List;

public class EcologyActivity extends BaseActivity {
    private static final String TAG = "emmmmmmmmmmm";
    
    private PileLayout pileLayout;
    private View positionView;
    private HorizontalTransitionLayout countryView;
    private HorizontalTransitionLayout temperatureView;
    private VerticalTransitionLayout addressView;
    private VerticalTransitionLayout timeView;
    private TextView descriptionView;
    private FadeTransitionImageView bottomView;

    /**
     * Kept so that a new transition can cancel the one still running; it is null until the first
     * transitionScene.
     */
    private ObjectAnimator transitionAnimator;
    private Animator.AnimatorListener animatorListener;
    /**
     * Progress of the current header transition, from 0 to 1, written by the animator through
     * setTransitionValue.
     */
    private float transitionValue;

    /**
     * Position last pushed to the header views. A value of -1 means initScene has not yet run, so
     * the next displaying call fills the views without animating.
     */
    private int lastDisplay = -1;

    /**
     * Replaced as a whole by the code 1 reply. The adapter and both scene methods read it by
     * position, so PileLayout positions index straight into this list.
     */
    private List<Ecology> dataList;

    private EditText etUser,etMoney;
    private AlertDialog paymentDialog,cerDialog;

    /**
     * buCertification, buName and phone come from the code 2 user reply, and the tap gate and
     * certification dialog read them. Until that reply arrives they are null, so buCertification
     * fails the "1" check.
     */
    private String biIm,buCertification,buName,phone;

    private String title ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView runs before super.onCreate, so the layout is in place before the base
        // class sets up and before tvActionbarTitle is used just below.
        setContentView(R.layout.activity_ecology);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("生态圈");

        positionView = findViewById(R.id.positionView);
        countryView = (HorizontalTransitionLayout) findViewById(R.id.countryView);
        temperatureView = (HorizontalTransitionLayout) findViewById(R.id.temperatureView);
        pileLayout = (PileLayout) findViewById(R.id.pileLayout);
        addressView = (VerticalTransitionLayout) findViewById(R.id.addressView);
        descriptionView = (TextView) findViewById(R.id.descriptionView);
        timeView = (VerticalTransitionLayout) findViewById(R.id.timeView);
        bottomView = (FadeTransitionImageView) findViewById(R.id.bottomImageView);

        // lay the content out behind the status bar
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // One listener is shared by every transition animator. When an animation ends, it tells
        // the five header views to settle on the values staged by saveNextPosition.
        animatorListener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                countryView.onAnimationEnd();
                temperatureView.onAnimationEnd();
                addressView.onAnimationEnd();
                bottomView.onAnimationEnd();
                timeView.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        // Only the list request starts here. The user request runs in onStart, so it repeats each
        // time the activity returns to the foreground.
        initDataList();
    }

    /**
     * Fills the header views directly for the first card shown, with no animation. transitionScene
     * handles every later change.
     */
    private void initScene(final int position) {

        countryView.firstInit(dataList.get(position).getCountry());
        // title is kept so the payment dialog title can name the currently shown card.
        title = dataList.get(position).getCountry();
        temperatureView.firstInit(dataList.get(position).getTemperature());
        final String state = dataList.get(position).getState();
        // The listener captures this card's position and state, so it is replaced on each scene
        // change. Only state "2" reacts: a webUrl of "0" does nothing, "任务墙" calls
        // VolleyApplication.getOaid(), and any other value goes to sendUrl.
        temperatureView.setOnClickListener(v->{
            if ("2".equals(state)){
                String webUrl = dataList.get(position).getWebUrl();
                if (!"0".equals(webUrl)) {
                    if ("任务墙".equals(webUrl)){
                    VolleyApplication.getOaid();

                }else {
                    sendUrl(webUrl);
                }
                }
            }
        });
        addressView.firstInit(dataList.get(position).getAddress());
        bottomView.firstInit(dataList.get(position).getMapImageUrl());
        timeView.firstInit(dataList.get(position).getTime());
    }

    @Override
    protected void onStart() {
        super.onStart();
        initData();
    }

    /**
     * Stages the card at this position as the next value of each header view, then animates from
     * the current values to those over 300 ms.
     */
    private void transitionScene(final int position) {

        // Cancelling an Android animator also fires onAnimationEnd on its listeners. The views
        // therefore finish the previous transition before the new next values are saved.
        if (transitionAnimator != null) {
            transitionAnimator.cancel();
        }

        title = dataList.get(position).getCountry();
        countryView.saveNextPosition(position, dataList.get(position).getCountry());
        temperatureView.saveNextPosition(position, dataList.get(position).getTemperature());
        final String state = dataList.get(position).getState();
        temperatureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(state)){
                    // As in initScene, a webUrl of "0" means no link and the tap does nothing.
                    String webUrl = dataList.get(position).getWebUrl();
                    if ("任务墙".equals(webUrl)){
                        VolleyApplication.getOaid();
                    }else if (!"0".equals(webUrl)) {
                        sendUrl(webUrl);
                    }
                }
            }
        });
        addressView.saveNextPosition(position, dataList.get(position).getAddress());
        bottomView.saveNextPosition(position, dataList.get(position).getMapImageUrl());
        timeView.saveNextPosition(position, dataList.get(position).getTime());

        // ObjectAnimator finds the "transitionValue" property by name through the public
        // getTransitionValue and setTransitionValue methods, so renaming those methods stops the
        // header animation.
        transitionAnimator = ObjectAnimator.ofFloat(this, "transitionValue", 0, 1);
        transitionAnimator.setDuration(300);
        transitionAnimator.start();
        transitionAnimator.addListener(animatorListener);
    }

    public float getTransitionValue() {
        return transitionValue;
    }

    /**
     * Gate for a card tap. A biIm equal to "0" only shows a toast. Otherwise, a buCertification
     * other than "1" (including null before the user reply) opens the certification dialog, and
     * "1" opens the recharge dialog for this ecologyId.
     */
    private void onEcologyClick(String ecologyId){
        if ("0".equals(biIm)){
            Toast.makeText(this,"账号未授权实名认证",Toast.LENGTH_LONG).show();
        }else {
            if (!"1".equals(buCertification)){
                showCertificationDialog();
            }else {
                showPaymentDialog(ecologyId);
            }
        }
    }


    /**
     * Builds a new dialog on each call and keeps it in paymentDialog so the button handlers can
     * close it. Back and outside taps cannot dismiss it; only tv_cancel or a valid tv_ok do.
     */
    private void showPaymentDialog(String ecologyId){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_payment, null);
        builder.setView(inflate);
        paymentDialog = builder.create();
        paymentDialog.setCancelable(false);
        paymentDialog.show();

        etUser = inflate.findViewById(R.id.et_user);
        etMoney = inflate.findViewById(R.id.et_money);
        tvTitle = inflate.findViewById(R.id.tv_title);
        // The title uses the country text of the card most recently staged by initScene or
        // transitionScene.
        tvTitle.setText(title+"充值");
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String accountId = etUser.getText().toString();
                String moneyContent = etMoney.getText().toString();
                // An empty account or amount shows a toast and leaves the dialog open. Only when
                // both are filled does the dialog close and pass userId, money and ecologyId as
                // extras to GestureLoginActivity; the amount goes through as typed text, without
                // parsing.
                if (StringUtils.isEmpty(accountId)){
                    EcologyActivity.this.showToast("账号不能为空");
                }else if (StringUtils.isEmpty(moneyContent)){
                    EcologyActivity.this.showToast("M2币不能为空");
                } else {
                    paymentDialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(EcologyActivity.this,GestureLoginActivity.class);
                    intent.putExtra("userId",accountId);
                    intent.putExtra("money",moneyContent);
                    intent.putExtra("ecologyId",ecologyId);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Sets positionView's height to the status bar height, so that view can fill the strip that
     * the fullscreen layout flags in onCreate place under the status bar.
     */
    private void adjustStatusBarHeight() {
        int statusHeight = Utils.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = positionView.getLayoutParams();
        params.height = statusHeight;
        positionView.setLayoutParams(params);
    }

    private void initDataList() {
        dataList = new ArrayList<>();
        // Request code 1 routes this reply to the list branch of onSuccessfulStrType; dataList
        // stays empty until that reply arrives.
        hucRequestInterfase.executeStr(this, Ecology.class,1,Request.Method.POST, "https://service.example/pay_main/ecologyList"
                , hucParameInterfase.getRequestParameter(pageVo),false);

    }

    @Override
    public void onSuccessfulStrType(int requestCode, Object obj) {
        super.onSuccessfulStrType(requestCode, obj);
        switch (requestCode) {
            case 1:
                // Any reply that is not a list is treated as a message and shown as a toast, which
                // leaves the earlier list and adapter in place.
                if (obj instanceof List) {
                    dataList = (List<Ecology>) obj;
                    pileLayout.setAdapter(new PileLayout.Adapter() {
                        @Override
                        public void bindView(View view, int position) {
                            // The holder is stored as the view's tag so findViewById runs once per
                            // item view. Later binds reuse the holder and only reload the cover
                            // image with Glide.
                            EcologyActivity.ViewHolder viewHolder = (EcologyActivity.ViewHolder)view.getTag();
                            if(viewHolder == null){
                                viewHolder = new EcologyActivity.ViewHolder();
                                viewHolder.imageView = (ImageView)view.findViewById(R.id.imageView);
                                view.setTag(viewHolder);
                            }
                            Glide.with(EcologyActivity.this)
                                    .load(dataList.get(position).getCoverImageUrl())
                                    .into(viewHolder.imageView);

                        }

                        @Override
                        public int getLayoutId() {
                            return R.layout.item_layout;
                        }

                        @Override
                        public int getItemCount() {
                            return dataList.size();
                        }

                        // Called for the card now on top. The description always updates, but the
                        // header only updates when the position changes. For example, a first call
                        // with 0 runs initScene(0) and sets lastDisplay to 0; another call with 0
                        // does nothing; a call with 2 runs transitionScene(2) and sets lastDisplay
                        // to 2.
                        @Override
                        public void displaying(int position) {
                            descriptionView.setText(dataList.get(position).getDescription());
                            if (lastDisplay < 0) {
                                initScene(position);
                                lastDisplay = 0;
                            } else if (lastDisplay != position) {
                                transitionScene(position);
                                lastDisplay = position;
                            }
                        }
                        @Override
                        public void onItemClick(View item, int position) {
                            onEcologyClick(dataList.get(position).getId());
                        }
                    });
                }else {
                    Toast.makeText(EcologyActivity.this,obj.toString(),Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // A Users reply stores the certification state, name and phone used by the tap
                // gate and the certification dialog. Any other reply is shown as a toast.
                if (obj instanceof Users){
                    Users users = (Users) obj;
                    buCertification = users.getBuCertification();
                    buName = users.getBuName();
                    phone = users.getBuPhone();
                }else {
                    Toast.makeText(EcologyActivity.this,obj.toString(),Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Runs after either reply, including the toast paths, to close the loading indicator.
        loadDismiss();
    }

    class ViewHolder {
        ImageView imageView;
    }

    /**
     * Called by the animator on each frame. It forwards the progress to every header view so each
     * one draws the blend between its current and next value.
     */
    public void setTransitionValue(float transitionValue) {
        this.transitionValue = transitionValue;
        countryView.duringAnimation(transitionValue);
        temperatureView.duringAnimation(transitionValue);
        addressView.duringAnimation(transitionValue);
        bottomView.duringAnimation(transitionValue);
        timeView.duringAnimation(transitionValue);
    }

    private TextView tvTitle;


    /**
     * The positive button gets a null listener in the builder and its real handler only after
     * show(), because getButton returns the button only once the dialog is shown. Setting the
     * listener directly on the button also stops the dialog from closing by itself, so the handler
     * dismisses it explicitly.
     */
    private void showCertificationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("转出需要实名认证审核通过，请点击按钮实名认证");
        builder.setPositiveButton("实名认证",null);
        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cerDialog.dismiss();
            }
        });

        cerDialog = builder.create();
        cerDialog.setCancelable(false);
        cerDialog.show();
        Button positiveButton = cerDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cerDialog.dismiss();

                Intent intent = new Intent();
                intent.setClass(EcologyActivity.this,IdentificationCardActivity.class);
                intent.putExtra("name",buName);
                intent.putExtra("card",getSharedPreferences("card"));
                startActivity(intent);
            }
        });
    }

    /**
     * Request code 2, whose Users reply fills buCertification, buName and phone. Because this runs
     * from onStart, those values are fetched again whenever the activity comes back to the
     * foreground.
     */
    private void initData() {
        hucRequestInterfase.executeStr(this, Users.class,2,Request.Method.POST, "https://service.example/pay_list/users"
                , hucParameInterfase.getRequestParameter(pageVo),true);
    }
}
