/*
 * Shows a bottom popup with six password boxes and a ten-key pad. Typed digits collect in a
 * buffer, and a completed six-digit string goes to the listener. The constructor builds the whole
 * view, wires every key and creates the PopupWindow; showAtLocation and dismiss then just delegate
 * to it. Whether amount was given decides the title, whether the amount line shows and whether
 * closing reports an empty string.
 */
package com.jaldero.m2.ui.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaldero.m2.R;
import com.jaldero.m2.ui.inter.OnPasswordInputFinish;

/**
 * 底部弹出的支付密码输入框：金额、六位密码格和数字键盘。
 * amount 为 null 时是设置新密码（不显示金额）。
 * 包装 PopupWindow 而不继承它：showAtLocation(findViewById(..)) 在含隐藏 API 的 android-all 上会有歧义。
 */
public class PopEnterPassword {
    /**
     * A key's position in this array is the digit it types, so pop_key_0 must stay first.
     */
    private static final int[] KEY_IDS = {R.id.pop_key_0, R.id.pop_key_1, R.id.pop_key_2, R.id.pop_key_3,
            R.id.pop_key_4, R.id.pop_key_5, R.id.pop_key_6, R.id.pop_key_7, R.id.pop_key_8, R.id.pop_key_9};

    private PopupWindow mPopupWindow;
    private OnPasswordInputFinish mListener;
    /**
     * The box count is also the password length: input completes when the buffer reaches it.
     */
    private TextView[] mBoxes = new TextView[6];
    /**
     * Never holds more than six digits, because inputDigit empties it when the sixth arrives.
     */
    private StringBuilder mPassword = new StringBuilder();
    private boolean mPay;

    public PopEnterPassword(Activity activity, OnPasswordInputFinish listener, String amount) {
        mListener = listener;
        // Only null switches to set mode. An empty string still counts as a payment and shows a
        // blank amount.
        mPay = amount != null;
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_enter_password, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.pop_title);
        TextView tvAmount = (TextView) view.findViewById(R.id.pop_amount);
        if (mPay) {
            tvTitle.setText("请输入支付密码");
            tvAmount.setText(amount);
        } else {
            tvTitle.setText("请设置支付密码");
            tvAmount.setVisibility(View.GONE);
        }

        // 六个密码格
        ViewGroup boxes = (ViewGroup) view.findViewById(R.id.pop_pwd_boxes);
        // Boxes are 40dp square with a margin of one twelfth of that on each side. At density 3
        // that is 120 pixels with 10 pixel margins.
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < mBoxes.length; i++) {
            mBoxes[i] = new TextView(activity);
            mBoxes[i].setGravity(Gravity.CENTER);
            mBoxes[i].setTextColor(0xFF222222);
            mBoxes[i].setBackgroundColor(0xFFEEEEEE);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(size / 12, 0, size / 12, 0);
            boxes.addView(mBoxes[i], lp);
        }
        for (int i = 0; i < KEY_IDS.length; i++) {
            final int digit = i;
            TextView key = (TextView) view.findViewById(KEY_IDS[i]);
            styleKey(key);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputDigit(digit);
                }
            });
        }
        TextView keyDel = (TextView) view.findViewById(R.id.pop_key_del);
        styleKey(keyDel);
        keyDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete does nothing when the buffer is empty.
                if (mPassword.length() > 0) {
                    mPassword.deleteCharAt(mPassword.length() - 1);
                    showBoxes();
                }
            }
        });
        view.findViewById(R.id.pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 支付时关闭回传空密码；设置密码时只关闭
                if (mPay) {
                    // An empty string can never equal a six-digit entry, so the listener can treat
                    // it as a cancel.
                    mListener.inputFinish("");
                }
            }
        });

        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    /**
     * Call this after construction with a view that is attached to a window, because PopupWindow
     * takes its window token from that view.
     */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        mPopupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }

    private void styleKey(TextView key) {
        key.setGravity(Gravity.CENTER);
        key.setTextColor(0xFF222222);
        key.setTextSize(20);
    }

    private void inputDigit(int digit) {
        // append(int) adds the digit as one decimal character, so key 7 adds "7".
        mPassword.append(digit);
        showBoxes();
        if (mPassword.length() == mBoxes.length) {
            String password = mPassword.toString();
            // 清空以便密码错误时重新输入
            mPassword.setLength(0);
            showBoxes();
            // The listener runs last, after the buffer is cleared and the boxes are blanked, so it
            // may dismiss or reuse the popup with fresh state.
            mListener.inputFinish(password);
        }
    }

    private void showBoxes() {
        for (int i = 0; i < mBoxes.length; i++) {
            // A filled box shows a dot and never the digit itself.
            mBoxes[i].setText(i < mPassword.length() ? "●" : "");
        }
    }
}
