/*
 * Shows any given view as the whole content of a plain dialog that has no title bar.
 */
package com.jaldero.m2.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 无标题对话框，显示传入的内容（如滑块验证页）
 */
public class MyDialog extends Dialog {

    public MyDialog(Context context, View contentView) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }
}
