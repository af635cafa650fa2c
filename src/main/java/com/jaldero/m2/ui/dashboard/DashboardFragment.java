/*
 * Account screen showing the user's name, balance and account number above a paged order list.
 * onStart resets paging to page 1 with size 10, then sends request 2 for orders and request 1 for
 * the user. onSuccessfulStrType routes replies by request code. Case 1 fills the header and, when
 * the RSA key is empty or contains "-", opens a password pop-up; its inputFinish sends request 3,
 * and case 3 closes the pop-up on success. Pull-to-refresh reruns onStart, while loadMore moves to
 * the next page and sets refreshFlag so case 2 appends rows instead of replacing them.
 */
package com.jaldero.m2.ui.dashboard;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.refresh.LoadingFooter;
import com.jaldero.m2.refresh.xRecyclerView;
import com.jaldero.m2.ui.activity.IdentificationCardActivity;
import com.jaldero.m2.ui.activity.LoginActivity;
import com.jaldero.m2.ui.activity.Pay1Activity;
import com.jaldero.m2.ui.adapter.MyEcologyOrderAdatper;
import com.jaldero.m2.ui.base.BaseFragment;
import com.jaldero.m2.ui.inter.OnPasswordInputFinish;
import com.jaldero.m2.ui.model.EcologyOrder;
import com.jaldero.m2.ui.model.Users;
import com.jaldero.m2.ui.widget.PopEnterResetPassword;
import com.jaldero.m2.utils.RSAEncrypt;
import com.jaldero.m2.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DashboardFragment extends BaseFragment implements xRecyclerView.OnRefreshListener, OnPasswordInputFinish {

    private View view;
    private TextView tvName, tvNumYes, tvAccountNumber;
    private FrameLayout frameLayout;
    private com.jaldero.m2.refresh.xRecyclerView xRecyclerView;
    /**
     * Shared with the adapter and only changed in place, followed by notifyDataSetChanged, so the
     * adapter always reads this same list.
     */
    private List<EcologyOrder> ecologyOrderList = new ArrayList<>();
    private MyEcologyOrderAdatper ecologyOrderAdatper;
    /**
     * false means the next order reply replaces the list (set by onStart); true means it is
     * appended (set by loadMore).
     */
    private boolean refreshFlag = true;
    private PopEnterResetPassword popEnterPassword;
    private Users users;
    /**
     * Filled by request 1; until that reply arrives both are null, and the tv_zc click treats a
     * null or empty biIm as not authorised.
     */
    private String buCertification, biIm;

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass call runs initUtils, so pageVo's token and the request helpers exist
        // before onStart sends requests.
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        view.findViewById(R.id.tv_zc).setOnClickListener(this);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvNumYes = (TextView) view.findViewById(R.id.tv_num_yes);
        tvAccountNumber = (TextView) view.findViewById(R.id.tv_account_number);
        tvAccountNumber.setOnClickListener(this);
        view.findViewById(R.id.tv_account).setOnClickListener(this);

        xRecyclerView = (xRecyclerView) view.findViewById(R.id.xrecyclerView);
        ecologyOrderAdatper = new MyEcologyOrderAdatper(getActivity(), R.layout.item_pay, ecologyOrderList);
        xRecyclerView.setAdapter(getActivity(), ecologyOrderAdatper, new LinearLayoutManager(getActivity()));
        xRecyclerView.setOnRefreshListener(this);
        return view;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_zc://转出
                // For example, biIm "0", null or "" shows the long toast and stops; any other
                // value goes on to require buCertification equal to "1".
                if ("0".equals(biIm) || StringUtils.isEmpty(biIm)) {//未授权实名认证
                    Toast.makeText(getActivity(), "账号未授权实名认证", Toast.LENGTH_LONG).show();
                    return;
                }
                if ("1".equals(buCertification)) {
                    sendIntent(getActivity(), Pay1Activity.class);
                } else {
                    showToast("请先完成实名认证");
                }
                break;
            case R.id.tv_account:
            // Both the label and the number copy the account number currently shown.
            case R.id.tv_account_number://复制
                copyToClipboard(tvAccountNumber.getText().toString());
                break;
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Cancels any requests still pending on this fragment's helper once the fragment is
        // destroyed.
        hucRequestInterfase.cancelAll();
    }

    /**
     * 复制
     *
     * @param msg
     */
    public void copyToClipboard(String msg) {
        // Any exception is printed and swallowed, so a failed copy shows no toast.
        try {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("data", msg);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initData() {
        // Request code 1 sends the Users reply to case 1 of onSuccessfulStrType.
        hucRequestInterfase.executeStr(this, Users.class, 1, Request.Method.POST, "https://api.example/pay_list/users",
                hucParameInterfase.getRequestParameter(pageVo), true);
    }

    public void onSuccessfulStrType(int requestCode, Object response) {
        super.onSuccessfulStrType(requestCode, response);
        switch (requestCode) {
            case 1:
                // A reply of any other type is shown as a toast of its toString text.
                if (response instanceof Users) {
                    users = (Users) response;
                    buCertification = users.getBuCertification();
                    biIm = users.getBuIm();
                    String rsaKey = users.getBuRsaKey();
                    tvName.setText("姓名：" + users.getBuName());
                    tvNumYes.setText("M2币 ：" + users.getBuSumYes() + "㎡");
                    tvAccountNumber.setText(users.getBuAccountNumber());
                    // The pop-up opens when the key is empty or contains "-"; the null check below
                    // keeps a single pop-up even though request 1 is sent again on every onStart.
                    if (StringUtils.isEmpty(rsaKey)||rsaKey.indexOf("-")!=-1) {
                        if (popEnterPassword == null) {
                            popEnterPassword = new PopEnterResetPassword(DashboardFragment.this, getActivity());
                            View anchor = view.findViewById(R.id.tv_zc);
                            // Anchored to the transfer button and shown at the bottom centre of
                            // the window.
                            popEnterPassword.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), response.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                if (response instanceof List) {
                    List<EcologyOrder> orders = (List<EcologyOrder>) response;
                    // In append mode, an empty page shows NoData when the list is still empty and
                    // TheEnd when earlier rows exist; for example, page 3 returning nothing after
                    // 20 rows ends with TheEnd.
                    if (refreshFlag) {
                        if (orders == null || orders.size() == 0) {
                            if (ecologyOrderList.size() == 0) {
                                xRecyclerView.refreshComplete(LoadingFooter.State.NoData, "");
                            } else
                                xRecyclerView.refreshComplete(LoadingFooter.State.TheEnd, "");
                        } else {
                            for (EcologyOrder info : orders) {
                                ecologyOrderList.add(info);
                            }
                            ecologyOrderAdatper.notifyDataSetChanged();
                            xRecyclerView.refreshComplete(LoadingFooter.State.Normal, "");
                        }
                    } else {
                        // Refresh mode drops the old rows first, so a reload of page 1 does not
                        // duplicate them.
                        ecologyOrderList.clear();
                        for (EcologyOrder info : orders) {
                            ecologyOrderList.add(info);
                        }
                        ecologyOrderAdatper.notifyDataSetChanged();
                        xRecyclerView.refreshComplete(LoadingFooter.State.Normal, "");
                    }
                }
                break;
            case 3:
                if (response instanceof String) {
                    String tip = (String) response;
                    showToast(tip);
                    // Only a reply equal to this exact text closes the pop-up; clearing the field
                    // lets a later key check open a new one.
                    if ("设置成功".equals(tip)) {
                        if (popEnterPassword != null) {
                            popEnterPassword.dismiss();
                            popEnterPassword = null;
                        }
                    }
                }
                break;
        }
        // Runs after every reply, including unmatched codes, and closes the dialog that
        // inputFinish opened.
        loadDismiss();
    }

    @Override
    public void refresh(SwipeRefreshLayout swipeRefreshLayout) {
        // Pull-to-refresh reruns onStart, which resets to page 1 and reloads both the user and the
        // orders.
        this.onStart();
    }

    @Override
    public void onErrorLogin(int requestCode) {
        super.onErrorLogin(requestCode);
        // Overwrites the saved token with the default, so the next initUtils sees no token.
        setSharedPreferences("tokenRSA", "token001");
        getActivity().finish();
        sendIntent(getActivity(), LoginActivity.class);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The paging fields are set on the same pageVo from which both the order and user request
        // parameters are built.
        refreshFlag = false;
        pageVo.setCurrent("1");
        pageVo.setSize("10");
        getInitData();
        initData();
    }

    AlertDialog identificationDialog;

    /**
     * The positive button is given a null listener in the builder and its real listener is
     * attached after show, because getButton returns the button only once the dialog is shown. Its
     * click dismisses the dialog and opens IdentificationCardActivity with the name and card from
     * users, so users must already be loaded.
     */
    private void showIdentificationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("转出需要实名认证审核通过，请点击按钮实名认证");
        builder.setPositiveButton("实名认证", null);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                identificationDialog.dismiss();
            }
        });
        identificationDialog = builder.create();
        identificationDialog.setCancelable(false);
        identificationDialog.show();
        Button button = identificationDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                identificationDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(getActivity(), IdentificationCardActivity.class);
                intent.putExtra("name", users.getBuName());
                intent.putExtra("card", users.getBuCard());
                startActivity(intent);
            }
        });
    }

    @Override
    public void loadMore(RecyclerView recyclerView) {
        refreshFlag = true;
        // Parses the current page and adds one; for example, "1" becomes "2" while the size stays
        // "10".
        int current = Integer.parseInt(pageVo.getCurrent()) + 1;
        pageVo.setCurrent(current + "");
        pageVo.setSize("10");

        getInitData();
    }

    private void getInitData() {
        // Request code 2 sends the EcologyOrder reply to case 2, where it arrives as a List.
        hucRequestInterfase.executeStr(this, EcologyOrder.class, 2, Request.Method.POST, "https://api.example/pay_list/myEcologys",
                hucParameInterfase.getRequestParameter(pageVo), false);
    }

    @Override
    public void inputFinish(String password) {
        // The dialog shown here is closed by loadDismiss when the case 3 reply arrives.
        loading();
        // The encrypted password is set on pageVo before the request parameters are built from it.
        pageVo.setRsa(RSAEncrypt.encrypt(password));
        hucRequestInterfase.executeStr(this, Users.class, 3, Request.Method.POST, "https://api.example/pay_main/rsa",
                hucParameInterfase.getRequestParameter(pageVo), true);
    }
}
