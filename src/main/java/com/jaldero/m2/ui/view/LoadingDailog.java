/*
 * Builds a modal loading dialog from the dialog_loading layout. A Builder collects the message and
 * the cancel flags, and create applies them all at once. Set every value before calling create;
 * changing the builder afterwards does not affect a dialog already made.
 */
package com.jaldero.m2.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jaldero.m2.R;

/**
 * 加载中对话框
 */
public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context) {
        super(context);
    }

    public static class Builder {
        private Context context;
        private String message;
        /**
         * Both flags default to false. A dialog built without setting them ignores the back key
         * and outside touches, and must be dismissed in code.
         */
        private boolean isCancelable;
        private boolean isCancelOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean isCancelable) {
            this.isCancelable = isCancelable;
            return this;
        }

        public Builder setCancelOutside(boolean isCancelOutside) {
            this.isCancelOutside = isCancelOutside;
            return this;
        }

        public LoadingDailog create() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            TextView tvMsg = (TextView) view.findViewById(R.id.dialog_loading_msg);
            // A null or empty message hides the text view with GONE, so it leaves no blank gap in
            // the layout.
            if (message == null || message.length() == 0) {
                tvMsg.setVisibility(View.GONE);
            } else {
                tvMsg.setText(message);
            }
            LoadingDailog dialog = new LoadingDailog(context);
            // The no-title feature must be requested before setContentView; calling them in the
            // other order throws.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            // A transparent window background lets the layout's own shape show without the default
            // dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(isCancelable);
            dialog.setCanceledOnTouchOutside(isCancelOutside);
            return dialog;
        }
    }
}
