/*
 * Sends a transfer-out request. The labels come from the starting intent's extras, and the form
 * supplies recipient name, address, amount and remark. The reply decides whether to move on to
 * GestureLoginActivity. One PayOrderVo carries the token set in onCreate plus the form fields set
 * on each tap, and the request goes out under code 1.
 */
package com.jaldero.m2.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.PayOrderVo;
import com.jaldero.m2.utils.StringUtils;

public class TransferActivity extends BaseActivity {

	private TextView tvName;
	private TextView tvPrice;
	private TextView tvAccountNumber;
	private EditText etName;
	private EditText etCard;
	private EditText etNum;
	private EditText etRemake;
	private Button btSave;

	/**
	 * Reused across taps; each valid tap overwrites all four form fields.
	 */
	private PayOrderVo payOrderVo = new PayOrderVo();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_transfer);
		super.onCreate(savedInstanceState);
		tvActionbarTitle.setText("转出");

		// The extras buName, buAccountNumber and buSumYes fill the read-only labels.
		Bundle extras = getIntent().getExtras();
		tvName.setText("姓名：" + extras.getString("buName"));
		tvAccountNumber.setText(extras.getString("buAccountNumber"));
		tvPrice.setText("M2币：" + extras.getString("buSumYes") + "㎡");
		payOrderVo.setToken(pageVo.getToken());
	}

	@Override
	public void initView() {
		super.initView();
		tvName = (TextView) findViewById(R.id.tv_name);
		tvPrice = (TextView) findViewById(R.id.tv_price);
		tvAccountNumber = (TextView) findViewById(R.id.tv_account_number);

		etName = (EditText) findViewById(R.id.et_name);
		etCard = (EditText) findViewById(R.id.et_card);
		etNum = (EditText) findViewById(R.id.et_num);
		etRemake = (EditText) findViewById(R.id.et_remake);
		btSave = (Button) findViewById(R.id.bt_save);
	}

	@Override
	public void initClick() {
		super.initClick();
		btSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.bt_save:
				// The checks run in order, and the first empty field shows its toast and stops the
				// tap.
				String name = etName.getText().toString();
				// The name, address and amount must all be filled in before the request is sent. A
				// blank remark replaces an earlier one and, being empty, is not sent.
				if (StringUtils.isEmpty(name)) {
					showToast("收币人姓名不能为空");
					return;
				}
				String card = etCard.getText().toString();
				if (StringUtils.isEmpty(card)) {
					showToast("收币人地址不能为空");
					return;
				}
				String num = etNum.getText().toString();
				if (StringUtils.isEmpty(num)) {
					showToast("数量不能为空");
					return;
				}
				String remake = etRemake.getText().toString();
				payOrderVo.setRemake(remake);
				payOrderVo.setName(name);
				payOrderVo.setAddress(card);
				payOrderVo.setCount(num);
				// Sent only after all three required fields passed.
				initNetWork();
				break;
		}
	}

	private void initNetWork() {
		loading();
		hucRequestInterfase.executeStr(this, String.class, 1, Request.Method.POST, "https://api.example/pay_order/advanceInwardTurn", hucParameInterfase.getRequestParameter(payOrderVo), true);
	}

	@Override
	public void onSuccessfulStrType(int requestCode, Object response) {
		super.onSuccessfulStrType(requestCode, response);
		switch (requestCode) {
			case 1:
				String s = (String) response;
				// A reply containing "M2" is passed on to GestureLoginActivity and this screen
				// closes; any other reply is shown as a toast and the form stays for another try.
				if (s.indexOf("M2") != -1) {
					sendIntent(this, GestureLoginActivity.class, s);
					finish();
				} else {
					showToast(s);
				}
				// loadDismiss runs only inside code 1, the only request this screen sends.
				loadDismiss();
				break;
		}
	}
}
