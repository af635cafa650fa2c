/*
 * Renders each MwRecordVo as a task row: an icon loaded with Glide, the name, progress, an HTML
 * explanation and an action button styled by status. Only status "2" makes the button clickable;
 * the tap passes the record to the OnGetInputFinish callback given by the caller, which handles
 * claiming.
 */
package com.jaldero.m2.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.inter.OnGetInputFinish;
import com.jaldero.m2.ui.model.MwRecordVo;
import com.jaldero.m2.volley.commonadapter.BaseCommonAdapter;
import com.jaldero.m2.volley.commonadapter.ViewHolder;

import java.util.List;

public class MeadWallAdatper extends BaseCommonAdapter {
    /**
     * Caller-supplied callback, invoked with the record when a claimable button is tapped.
     */
    private OnGetInputFinish onGetInputFinish;
    private Context myContext;

    public MeadWallAdatper(Context context, List list, int layoutId, OnGetInputFinish onGetInputFinish) {
        super(context, list, layoutId);
        myContext = context;
        this.onGetInputFinish = onGetInputFinish;
    }

    @Override
    public void convertView(ViewHolder vh, final Object object) {
        final MwRecordVo mwRecordVo = (MwRecordVo) object;

        ImageView iv_url = (ImageView) vh.getChildView(R.id.iv_url);

        Glide.with(myContext).load(mwRecordVo.getLightUrl()).into(iv_url);

        vh.setTextView(R.id.tv_title, mwRecordVo.getName());

        // For example, mwrNum 3 and number 5 display as "(3/5)".
        vh.setTextView(R.id.tv_num, "(" + mwRecordVo.getMwrNum() + "/" + mwRecordVo.getNumber() + ")");

        // The explanation is HTML.
        vh.setTextView(R.id.tv_explain, Html.fromHtml(mwRecordVo.getExplain()));

        String status = mwRecordVo.getStatus();
        TextView tv_click = (TextView) vh.getChildView(R.id.tv_click);

        // Rows are recycled, so each case sets the listener, visibility, text and background it
        // depends on; any status other than 1, 2 or 3 leaves the button unchanged.
        switch (status) {
            case "1":
                // Status 1 shows the reward as "+<reward>㎡" with no click action, and hides the
                // button when the reward is "0".
                if ("0".equals(mwRecordVo.getReward())) {
                    tv_click.setVisibility(View.GONE);
                } else {
                    tv_click.setVisibility(View.VISIBLE);
                }
                tv_click.setOnClickListener(null);
                tv_click.setText("+" + mwRecordVo.getReward() + "㎡");
                tv_click.setBackgroundResource(R.drawable.radius20_blue);
                break;
            case "2":
                tv_click.setVisibility(View.VISIBLE);
                // Status 2 shows 领取 (claim) and makes the button tappable.
                tv_click.setText("领取");
                tv_click.setBackgroundResource(R.drawable.radius20_huangse);
                tv_click.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onGetInputFinish.getInputFinish(mwRecordVo);
                    }
                });
                break;
            case "3":
                tv_click.setOnClickListener(null);
                tv_click.setVisibility(View.VISIBLE);
                tv_click.setBackgroundResource(R.drawable.radius20_huise);
                // Status 3 shows 未完成 (not done) on the grey background, with no click action.
                tv_click.setText("未完成");
                break;
        }
    }
}
