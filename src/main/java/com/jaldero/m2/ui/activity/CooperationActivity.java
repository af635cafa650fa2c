/*
 * Shows a static business cooperation page: it sets the layout and the action bar title, with no
 * clicks or requests.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;

import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;

/**
 * 商务对接
 */
public class CooperationActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cooperation);
        super.onCreate(savedInstanceState);
        tvActionbarTitle.setText("商务对接");
    }


}
