/*
 * The app's home screen: it wires its panels and a grid to other activities, fetches a banner
 * whose first entry pops up over a dimmed window, and on each start reloads a home feed whose JSON
 * fills a banner carousel, a notice title, an order list and a grid. Each executeStr call passes
 * this fragment and a request code, and onSuccessfulStrType dispatches replies by that code: 1
 * home, 2 phone bind, 5 banner, 6 ID-card bind. Phone and card binding use non-cancelable dialogs
 * that share the bindDialog, etPhone and etPhoneEnd fields. JSON objects are mapped onto model
 * classes by reflection through String setters.
 */
package com.jaldero.m2.ui.home;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.cxy.library.entity.BannerEntity;
import com.cxy.library.iutils.IBannerBaseAdapter;
import com.cxy.library.view.BannerView;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.activity.EcologyActivity;
import com.jaldero.m2.ui.activity.EcologyOrderActivity;
import com.jaldero.m2.ui.activity.LoginActivity;
import com.jaldero.m2.ui.activity.NoticeActivity;
import com.jaldero.m2.ui.adapter.EcologyAdatper;
import com.jaldero.m2.ui.adapter.OrderAdatper;
import com.jaldero.m2.ui.base.BaseFragment;
import com.jaldero.m2.ui.model.Ecology;
import com.jaldero.m2.ui.model.EcologyOrder;
import com.jaldero.m2.ui.model.Notice;
import com.jaldero.m2.ui.model.RegisterVo;
import com.jaldero.m2.utils.RegluarUtils;
import com.jaldero.m2.utils.StringUtils;
import com.jaldero.m2.volley.VolleyApplication;
import com.jaldero.m2.volley.attribute.AUAttributeUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页
 *
 */
public class HomeFragment extends BaseFragment {
    /**
     * Banner carousel; it gets a new LoopPhotoAdapter from each home reply that carries at least
     * one banner.
     */
    private BannerView ivBanner;
    private TextView tvTitle;
    private GridView gvStq;
    private EcologyAdatper ecologyAdatper;
    private ListView lvOrder;
    private OrderAdatper orderAdatper;
    public static final RegisterVo REGISTER_VO = new RegisterVo();

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Runs once per view creation, so the banner request in initBanner, and with it the popup,
        // happens per view rather than per onStart.
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        root.findViewById(R.id.ll_notice).setOnClickListener(this);
        root.findViewById(R.id.ll_gesture).setOnClickListener(this);
        root.findViewById(R.id.ll_ecology_order).setOnClickListener(this);
        ivBanner = root.findViewById(R.id.iv_banner);
        tvTitle = root.findViewById(R.id.tv_title);
        gvStq = root.findViewById(R.id.gv_stq);
        lvOrder = root.findViewById(R.id.lv_order);
        gvStq.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 calls VolleyApplication.getOaid instead of navigating; any other cell
                // opens EcologyActivity whatever item it holds.
                if (position == 1) {
                    VolleyApplication.getOaid();
                } else {
                    sendIntent(getActivity(), EcologyActivity.class);
                }
            }
        });
        initBanner();
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (hucRequestInterfase != null) {
            // Cancels the requests still pending through hucRequestInterfase before the fragment
            // is gone.
            hucRequestInterfase.cancelAll();
        }
        // A bind dialog still open goes with the fragment, so its window is not leaked.
        if (bindDialog != null) {
            bindDialog.dismiss();
        }
    }


    @Override
    public void onErrorLogin(int requestType) {
        super.onErrorLogin(requestType);
        // Overwrites the stored tokenRSA with a fixed value, then finishes the activity;
        // getActivity still returns it afterwards because finish does not detach the fragment at
        // once, so LoginActivity can still be launched from it.
        setSharedPreferences("tokenRSA", "token001");
        getActivity().finish();
        sendIntent(getActivity(), LoginActivity.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Phone binding takes priority; the card dialog is shown here only when a phone is already
        // stored, otherwise it follows a successful phone bind. This runs on every onStart; a bind
        // dialog still open from an earlier start stays the only one.
        if (bindDialog == null || !bindDialog.isShowing()) {
            if (StringUtils.isEmpty(getSharedPreferences("phone"))) {
                showBindPhoneDialog();
            } else if (StringUtils.isEmpty(getSharedPreferences("card"))) {
                showBindCardDialog();
            }
        }
        // Runs on each start, so the home content reloads whenever the screen comes back,
        // independent of any bind dialog.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_notice://公告
                sendIntent(getActivity(), NoticeActivity.class);
                break;
            case R.id.ll_gesture://生态圈
                sendIntent(getActivity(), EcologyActivity.class);
                break;
            case R.id.ll_ecology_order://生态圈提单
                sendIntent(getActivity(), EcologyOrderActivity.class);
                break;
        }
    }

    //初始化首页数据
    public void initData() {
        // pageVo is shared with initBanner, which sets type 8; each caller sets type just before
        // building its parameters, so that pair of steps must stay together.
        pageVo.setType("3");
        hucRequestInterfase.executeStr(this, String.class, 1, Request.Method.POST, "https://m2.example/pay_main/home", hucParameInterfase.getRequestParameter(pageVo), true);
    }

    @Override
    public void onSuccessfulStrType(int requestCode, Object data) {
        super.onSuccessfulStrType(requestCode, data);
        switch (requestCode) {
            case 5://获取banner
                // The banner request passed BannerEntity.class, so this reply arrives as a list;
                // only its first entry is shown.
                if (data instanceof List) {
                    List<BannerEntity> list = (List<BannerEntity>) data;
                    if (list != null && list.size() > 0) {
                        showBannerPopup(list.get(0).getBarAddress(), list.get(0).getBarUrl());
                    }
                }
                break;
            case 1://首页数据
                // The home request passed String.class, so the reply is the raw JSON text.
                String result = (String) data;
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // getString throws when any of the four keys is missing, which skips the whole
                    // screen update and lands in the catch below.
                    String ecologyOrders = jsonObject.getString("ecologyOrders");
                    String noticeJson = jsonObject.getString("notice");
                    String ecologs = jsonObject.getString("ecologs");
                    String bannerJson = jsonObject.getString("banner");
                    // With single false, parseJsonList returns a list here, never null; a parse
                    // failure yields an empty or partial list.
                    List<BannerEntity> bannerList = (List<BannerEntity>) parseJsonList(BannerEntity.class, bannerJson, false);
                    // The notice is parsed as one object; if its text is not a JSON object, the
                    // rest of this update is skipped.
                    JSONObject noticeJo=new JSONObject(noticeJson);
                    Notice notice = (Notice) parseJsonObject(Notice.class, noticeJo);
                    List<Ecology> ecologyList = (List<Ecology>) parseJsonList(Ecology.class, ecologs, false);
                    List<EcologyOrder> orderList = (List<EcologyOrder>) parseJsonList(EcologyOrder.class, ecologyOrders, false);

                    LoopPhotoAdapter photoAdapter;
                    // An empty banner list leaves the previous adapter in place; with exactly one
                    // banner the point indicator group is hidden.
                    if (bannerList != null && bannerList.size() > 0) {
                        photoAdapter = new LoopPhotoAdapter(getActivity(), bannerList);
                        if (bannerList.size() <= 1) {
                            ivBanner.setRl_point_group(View.GONE);
                        }
                        ivBanner.setAdapter(photoAdapter);
                    }

                    if (notice != null) {
                        tvTitle.setText(notice.getNotTitle());
                    }

                    // Both adapters are rebuilt on each reload rather than updated in place.
                    orderAdatper = new OrderAdatper(getActivity(), orderList, R.layout.item_order);
                    lvOrder.setAdapter(orderAdatper);

                    ecologyAdatper = new EcologyAdatper(getActivity(), ecologyList, R.layout.item_gridview);
                    gvStq.setAdapter(ecologyAdatper);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 2://绑定手机
                String phoneReply = (String) data;
                // Success is recognised only by this exact reply text; any other reply is just
                // toasted, and the dialog stays open for another try.
                if ("绑定成功".equals(phoneReply)) {
                    // Saves what etPhone holds when the reply arrives, not necessarily the value
                    // that was submitted.
                    setSharedPreferences("phone", etPhone.getText().toString());
                    bindDialog.dismiss();
                    // Chains the card dialog after the phone dialog, unless a card is already
                    // stored.
                    if (StringUtils.isEmpty(getSharedPreferences("card"))) {
                        showBindCardDialog();
                    }
                }
                showToast(phoneReply);
                break;
            case 6://绑定身份证
                String cardReply = (String) data;
                if ("绑定成功".equals(cardReply)) {
                    // Reads etPhone because showBindCardDialog reuses the etPhone and etPhoneEnd
                    // fields for its own card inputs; the field always points at whichever dialog
                    // was built last.
                    setSharedPreferences("card", etPhone.getText().toString());
                    bindDialog.dismiss();
                }
                showToast(cardReply);
                break;
        }
        // Runs for every request code, including 1 and 5, which do not call loading here.
        loadDismiss();
    }

    /**
     * JsonObject解析Object
     */
    private Object parseJsonObject(Class<?> cls, JSONObject jsonObject) {
        // Example: for a field notTitle the loop calls
        // setNotTitle(jsonObject.optString("notTitle")). The setter must be declared on cls itself
        // and take a String, since getDeclaredMethod does not search superclasses. A missing key
        // still calls the setter with optString's default. Any exception stops the loop and
        // returns the object partly filled, or null if newInstance failed.
        List<String> attribute = AUAttributeUtils.getInstance()
                .getAttributeName(cls, false);
        Object object = null;
        try {
            object = cls.newInstance();
            for (int i = 0; i < attribute.size(); i++) {
                String name = attribute.get(i);
                String value = jsonObject.optString(name);
                StringBuilder sb = new StringBuilder(name);
                sb.replace(0, 1, name.substring(0, 1).toUpperCase());
                Method method = cls.getDeclaredMethod("set" + sb.toString(),
                        String.class);
                method.setAccessible(true);
                method.invoke(object, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }


    /**
     * With single true and exactly one element, returns that element alone instead of a list, so
     * callers must cast to match. Elements parsed before an exception stay in the returned list.
     */
    public Object parseJsonList(Class<?> cls, String text, boolean single) {
        List<Object> array = new ArrayList<Object>();
        try {
            // Text that is not a JSON array is caught below and gives an empty list.
            JSONArray jsonArray = new JSONArray(text);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Object object = parseJsonObject(cls, jsonObject);
                // Checked inside the loop; it can only hold on its single pass.
                if (length == 1 && single) {
                    return object;
                } else {
                    array.add(object);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Holds whichever bind dialog was built last; onStart uses its showing state to avoid stacking
     * dialogs.
     */
    AlertDialog bindDialog;
    /**
     * First entry in either bind dialog; etPhoneEnd is the confirmation entry, and the two must
     * match.
     */
    EditText etPhone;
    EditText etPhoneEnd;

    //绑定手机
    private void showBindPhoneDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); // 先得到构造器
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_bind_phone, null);
        builder.setView(view);
        etPhone = view.findViewById(R.id.et_phone);
        etPhoneEnd = view.findViewById(R.id.et_phone_end);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: format first, then equality with the confirmation, and only
                // then the request.
                String phone = etPhone.getText().toString();
                if (!RegluarUtils.isMobile(phone)) {
                    showToast("手机号码格式错误");
                    return;
                }
                String phoneEnd = etPhoneEnd.getText().toString();
                if (!phone.equals(phoneEnd)) {
                    showToast("两次手机号码不一致");
                    return;
                }
                getBindPhoneUrl(phone);
            }
        });
        // 创建对话框
        bindDialog = builder.create(); // 获取dialog
        // getWindow is usable here because create has already built the dialog.
        bindDialog.getWindow().setBackgroundDrawableResource(R.drawable.radius20);//圆角背景
        //对话框不可取消
        bindDialog.setCancelable(false);
        bindDialog.show();
    }

    //绑定身份证
    private void showBindCardDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()); // 先得到构造器
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_bind_card, null);
        builder.setView(view);
        etPhone = view.findViewById(R.id.et_phone);
        etPhoneEnd = view.findViewById(R.id.et_phone_end);
        view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the phone dialog, but with an ID-number check, and it submits
                // through the same getBindPhoneUrl.
                String card = etPhone.getText().toString();
                if (!StringUtils.isIDNumber(card)) {
                    showToast("身份证号证格式错误");
                    return;
                }
                String cardEnd = etPhoneEnd.getText().toString();
                if (!card.equals(cardEnd)) {
                    showToast("两次身份证号不一致");
                    return;
                }
                getBindPhoneUrl(card);
            }
        });
        // 创建对话框
        bindDialog = builder.create(); // 获取dialog
        bindDialog.getWindow().setBackgroundDrawableResource(R.drawable.radius20);//圆角背景
        //对话框不可取消
        bindDialog.setCancelable(false);
        bindDialog.show();
    }

    public void getBindPhoneUrl(String number) {
        // The token is copied from the shared pageVo; loading is shown before the request and
        // hidden by loadDismiss in the reply handler.
        RegisterVo vo = new RegisterVo();
        vo.setToken(pageVo.getToken());
        loading();
        // Routing is by length alone: an 11-character entry goes to bindPhone with code 2, and any
        // other length, such as an 18-character ID, goes to bindCard with code 6.
        if (number.length() == 11) {
            vo.setPhone(number);
            hucRequestInterfase.executeStr(this, String.class, 2, Request.Method.POST,
                    "https://m2.example/fit/bindPhone", hucParameInterfase.getRequestParameter(vo), true);
        } else {
            vo.setBuCard(number);
            hucRequestInterfase.executeStr(this, String.class, 6, Request.Method.POST,
                    "https://m2.example/fit/bindCard", hucParameInterfase.getRequestParameter(vo), true);
        }
    }

    //获取banner
    private void initBanner() {
        // Sets the shared pageVo type just before building parameters; this runs from
        // onCreateView, before onStart sets type 3.
        pageVo.setType("8");
        hucRequestInterfase.executeStr(this, BannerEntity.class, 5, Request.Method.POST, "https://m2.example/pay_main/banner", hucParameInterfase.getRequestParameter(pageVo), false);
    }

    /**
     * Shows the first banner centred over the activity and halves the window alpha until the popup
     * is dismissed by tvDelete or by an outside touch.
     */
    private void showBannerPopup(String imageUrl, String barUrl) {
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.item_banner, null);
        TextView tvDelete = popupView.findViewById(R.id.tv_delete);
        ImageView iv = popupView.findViewById(R.id.iv_image);

        Glide.with(getActivity()).load(imageUrl).into(iv);
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside touchable, so touches outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(android.R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        // The activity's decor view is the anchor; it is attached, so it has a window token.
        View rootView = getActivity().getWindow().getDecorView();
        popupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        // The same params object is captured and reused by the dismiss listener to restore alpha
        // 1.
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            // 在dismiss中恢复透明度
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A barUrl of "0" means the image opens no link.
                if(!"0".equals(barUrl)) {
                    sendUrl(barUrl);
                }
            }
        });

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }



    //轮播图片

    class LoopPhotoAdapter implements IBannerBaseAdapter {

        /**
         * The context passed by the fragment; loadImage skips loading when it is null.
         */
        Context context;
        List<BannerEntity> data;

        public LoopPhotoAdapter(Context context, List<BannerEntity> data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public void loadImage(String url, ImageView imageView) {
            if (context != null) {
                //用Glide加载图片
                Glide.with(context).load(url).into(imageView);
            }
        }

        @Override
        public int setItemCount() {
            // Item count follows the list given at construction; the list is not copied.
            return data.size();
        }

        @Override
        public List<BannerEntity> setData() {
            return data;
        }

        @Override
        public void onItemClick(int position) {
            // Same rule as the popup: a barUrl of "0" makes a click do nothing.
            String barUrl=data.get(position).getBarUrl();
            if("0".equals(barUrl)){
                return;
            }
            sendUrl(barUrl);
        }
    }


}
