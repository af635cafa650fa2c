/*
 * Lists invited users with their phone number, mining state and verification status. Tapping the
 * phone text copies the number to the system clipboard, unless it is the placeholder 未绑定手机号码 (no
 * phone bound). The mining state chooses the text colour, and the certification flag chooses the
 * label.
 */
package com.jaldero.m2.ui.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.jaldero.m2.R;
import com.jaldero.m2.refresh.baseadapter.CommonAdapter;
import com.jaldero.m2.refresh.baseadapter.ViewHolder;
import com.jaldero.m2.ui.model.Users;

import java.util.List;

public class InvitationNumberAdatper extends CommonAdapter<Users> {
    /**
     * Kept for the click listener and the colour lookups, both of which run after construction.
     */
    Context context;
    public InvitationNumberAdatper(Context context, List<Users> list, int layoutId) {
        super(context, layoutId, list);
        this.context = context;
    }

    @Override
    protected void convert(ViewHolder vh, final Users users, int position) {
        vh.setText(R.id.tv_phone,users.getBuPhone());

        // A new listener is set on every bind, so a recycled row copies its current user's number
        // rather than an earlier one.
        vh.getView(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!"未绑定手机号码".equals(users.getBuPhone())){
                    copy(context, users.getBuPhone());
                }
            }
        });

        // 挖矿状态决定文字颜色
        String buMiningState = users.getBuMiningState();
        int buMiningStateColor;
        // Only the string "1" gives colorMain; any other value, null included, gives colorFont5.
        if ("1".equals(buMiningState)){
            buMiningStateColor = R.color.colorMain;
        } else {
            buMiningStateColor = R.color.colorFont5;
        }
        vh.setTextColor(R.id.tv_mining_state,context.getResources().getColor(buMiningStateColor));

        // 是否认证 1是
        String buCertification = users.getBuCertification();
        // "1" shows 已实名 (verified); any other value shows 未实名 (unverified).
        vh.setText(R.id.tv_certification,"1".equals(buCertification)?"已实名":"未实名");


    }

    /**
     * 复制功能
     */
    public void copy(Context context, String content) {
        //获取剪贴板管理器
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // 创建普通字符型ClipData
        ClipData clipData = ClipData.newPlainText(null, content);
        // 将ClipData内容放到系统剪贴板里。
        cm.setPrimaryClip(clipData);
        // The clip is created with a null label, and the toast 复制成功 confirms the copy.
        Toast.makeText(context, "复制成功", Toast.LENGTH_SHORT).show();
    }

}
