/*
 * Runs the real-name task screen. A count request fills a water-wave progress and a hint, and sets
 * the single task button's label and enabled state. The label then decides the action on tap:
 * "开启实名权限" posts an add-task request, while "开启实名认证" fetches the certification record and opens
 * one of two identification screens. Replies return to onSuccessfulStrType by request code (1
 * count, 2 add, 3 certification), which ends with loadDismiss.
 */
package com.jaldero.m2.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.jaldero.m2.R;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.CertificationVo;
import com.jaldero.m2.ui.model.TaskCount;
import com.jaldero.m2.ui.view.progress.WaterWaveProgress;
import com.jaldero.m2.utils.TaskCountdownUtils;

/**
 * 实名任务
 */
public class TaskAttestationActivity extends BaseActivity {

	private WaterWaveProgress waveProgress;
	private TextView tvTask;
	private TextView tvContent;
	private LinearLayout llTask;
	/**
	 * Request body for getAddCount; it is a separate object from the TaskCount replies read in
	 * onSuccessfulStrType.
	 */
	private TaskCount taskCount = new TaskCount();
	private TaskCountdownUtils taskCountdownUtils;
	private final String TAG = "TaskAttestationActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; waveProgress is looked up here, while the other
		// views are looked up in initView.
		setContentView(R.layout.activity_task_attestation);
		super.onCreate(savedInstanceState);
		waveProgress = (WaterWaveProgress) findViewById(R.id.waterWaveProgress1);
		waveProgress.setShowProgress(true);
		waveProgress.animateWave();
		waveProgress.setShowText(true);
		tvActionbarTitle.setText("实名任务");
		getTaskCount();
	}

	@Override
	public void initView() {
		super.initView();
		tvTask = (TextView) findViewById(R.id.tv_task);
		llTask = (LinearLayout) findViewById(R.id.ll_task);
		tvContent = (TextView) findViewById(R.id.tv_content);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (taskCountdownUtils != null) {
			taskCountdownUtils.cancel();
		}
	}

	@Override
	public void initClick() {
		super.initClick();
		tvTask.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.tv_task:
				String s = tvTask.getText().toString();
				if ("开启实名认证".equals(s)) {
					getCertification();
				}
				if ("开启实名权限".equals(s)) {
					// The button is disabled before sending so it can't be sent twice; only a
					// later count reply enables it again.
					tvTask.setEnabled(false);
					getAddCount();
				}
				break;
		}
	}

	/**
	 * 更新数据
	 */
	private void getTaskCount() {
		loading();
		// type is set on pageVo before each count request.
		pageVo.setType("实名任务");
		hucRequestInterfase.executeStr(this, TaskCount.class, 1, Request.Method.POST, "https://api.example/pay_main/taskOneAttres", hucParameInterfase.getRequestParameter(pageVo), true);
	}

	@Override
	public void onSuccessfulStrType(int requestCode, Object response) {
		switch (requestCode) {
			case 1:
				if (response instanceof TaskCount) {
					TaskCount taskCount = (TaskCount) response;
					// clickNum is the target and num the done count; e.g. 5 and 2 leave 3, so the
					// task is still open.
					int clickNum = Integer.parseInt(taskCount.getClickNum());
					int num = Integer.parseInt(taskCount.getNum());
					waveProgress.setProgress(num);
					tvContent.setVisibility(View.VISIBLE);
					tvContent.setText("提示：" + taskCount.getRemark());
					if ((clickNum - num) > 0) {
						String clickNum1 = taskCount.getClickNum1();
						// With clickFlag "0", a non-zero clickNum1 means a wait: the button stays
						// disabled and shows a countdown from getDateLong until it ends on
						// "开启实名权限". Any other clickFlag enables the button at once.
						if ("0".equals(taskCount.getClickFlag())) {
							if ("0".equals(clickNum1)) {
								tvTask.setText("开启实名权限");
								tvTask.setEnabled(true);
							} else {
								tvTask.setEnabled(false);
								taskCountdownUtils = new TaskCountdownUtils(TaskAttestationActivity.this, tvTask, Long.parseLong(taskCount.getDateLong()), 1000);
								taskCountdownUtils.setFinishText("开启实名权限");
								taskCountdownUtils.start();
							}
						} else {
							tvTask.setText("开启实名权限");
							tvTask.setEnabled(true);
						}
					} else {
						// Once the target is reached, the button switches to starting
						// certification.
						tvTask.setText("开启实名认证");
						tvTask.setEnabled(true);
					}
				}
				break;
			case 2:
				String s = response.toString();
				// A reply containing "当前进度" reloads the count, which resets the button; every
				// reply is shown as a toast.
				if (s.indexOf("当前进度") != -1) {
					getTaskCount();
				}
				showToast(s);
				break;
			case 3:
				if (response instanceof CertificationVo) {
					CertificationVo cert = (CertificationVo) response;
					if (cert != null) {
						// A state of "-1" or a description of "不存在" opens card entry with name and
						// card and closes this screen. Otherwise the stored details open in the
						// display screen and this one stays.
						if ("-1".equals(cert.getBcState()) || "不存在".equals(cert.getBcDescription())) {
							//跳转
							Intent intent = new Intent();
							intent.setClass(TaskAttestationActivity.this, IdentificationCardActivity.class);
							intent.putExtra("name", cert.getBcName());
							intent.putExtra("card", cert.getBcCard());
							startActivity(intent);
							finish();
						} else {
							Intent intent = new Intent();
							intent.setClass(TaskAttestationActivity.this, IdentificationCardTvActivity.class);
							intent.putExtra("name", cert.getBcName());
							intent.putExtra("phone", cert.getBcPhone());
							intent.putExtra("card", cert.getBcCard());
							intent.putExtra("yhk", cert.getBcYhk());
							startActivity(intent);
						}
					}
				}
				break;
		}
		loadDismiss();
	}

	public void getAddCount() {
		loading();
		// The task type and token are copied onto the request body each time it is sent.
		taskCount.setToaType("实名任务");
		taskCount.setToken(pageVo.getToken());
		hucRequestInterfase.executeStr(this, String.class, 2, Request.Method.POST, "https://api.example/pay_main/addTaskAttre", hucParameInterfase.getRequestParameter(taskCount), true);
	}

	/**
	 * 获取实名认证信息
	 */
	private void getCertification() {
		loading();
		hucRequestInterfase.executeStr(this, CertificationVo.class, 3, Request.Method.POST, "https://api.example/pay_list/certificationCard", hucParameInterfase.getRequestParameter(pageVo), true);
	}
}
