/*
 * Shows four real-name fields passed in as extras, read-only. A missing extra leaves its field
 * empty.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;

/**
 * 实名信息展示
 */
public class IdentificationCardTvActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_identification_tv);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("实名信息");
        ((TextView) findViewById(R.id.tv_name)).setText(getIntent().getStringExtra("name"));
        ((TextView) findViewById(R.id.tv_phone)).setText(getIntent().getStringExtra("phone"));
        ((TextView) findViewById(R.id.tv_card)).setText(getIntent().getStringExtra("card"));
        ((TextView) findViewById(R.id.tv_yhk)).setText(getIntent().getStringExtra("yhk"));
    }
}
