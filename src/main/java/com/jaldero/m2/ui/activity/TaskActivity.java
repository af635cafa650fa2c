/*
 * Runs a task screen that shows a progress line, a status button and a paged list of task orders
 * in an xRecyclerView. When the button reads "开始任务", tapping it loads and plays a reward video. A
 * verified reward posts the add-task request, whose reply shows a centred reward toast, may open a
 * medal dialog, and then reloads both the count and the list from page one. Every request goes
 * through hucRequestInterfase with an integer code and returns to onSuccessfulStrType, which
 * switches on that code and then calls loadDismiss. The list requests share pageVo and
 * refreshFlag: onStart and refresh replace the list from page one, while loadMore appends the next
 * page.
 */
package com.jaldero.m2.ui.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.jaldero.m2.R;
import com.jaldero.m2.refresh.LoadingFooter;
import com.jaldero.m2.refresh.xRecyclerView;
import com.jaldero.m2.ui.adapter.TaskAdatper;
import com.jaldero.m2.ui.base.BaseActivity;
import com.jaldero.m2.ui.model.HomeVo;
import com.jaldero.m2.ui.model.MwRecordVo;
import com.jaldero.m2.ui.model.TaskCount;
import com.jaldero.m2.ui.model.TaskOrder;
import com.jaldero.m2.utils.StringUtils;
import com.jaldero.m2.utils.TaskCountdownUtils;

import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends BaseActivity implements xRecyclerView.OnRefreshListener {

	private xRecyclerView xRecyclerView;
	/**
	 * Backing list handed to the adapter; it is only cleared and appended in place, so the adapter
	 * keeps working on the same list object.
	 */
	private List<TaskOrder> taskList = new ArrayList<>();
	private TaskAdatper taskAdatper;
	/**
	 * True when the next list reply is a further page to append (set by loadMore); false when it
	 * replaces the list from page one (set by onStart and refresh).
	 */
	private boolean refreshFlag = true;
	/**
	 * The task button container (ll_show_end); its background and scale animation show whether the
	 * task is finished.
	 */
	private View view;

	private TextView tvTask;
	private TextView tvNum;
	private TextView tvName;

	private TTAdNative mTTAdNative;
	private AdSlot adSlot;
	/**
	 * Medal dialog built by showMedalAlert; it is closed by its cancel button or by a "成功" reply
	 * to the claim request.
	 */
	private AlertDialog medalDialog;
	private final String TAG = "emmmmmmmmmmm";

	/**
	 * Countdown shown on tvTask while the half-way wait runs; it is cancelled in onDestroy.
	 */
	private TaskCountdownUtils taskCountdownUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; xRecyclerView is assigned in initView, so
		// initView must have run before it is used below.
		setContentView(R.layout.activity_task);
		super.onCreate(savedInstanceState);
		mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
		// Built once here and reused by every loadAd call.
		adSlot = new AdSlot.Builder()
				.setCodeId("YOUR_AD_CODE_ID")
				.setRewardName("m2") // 奖励的名称
				.setRewardAmount(1) // 奖励的数量
				.setExpressViewAcceptedSize(500.0F, 500.0F)
				.setUserID("user0")
				.setMediaExtra("media_extra")
				.setOrientation(1) // 竖屏播放
				.setAdLoadType(TTAdLoadType.PRELOAD)
				.build();
		taskAdatper = new TaskAdatper(this, R.layout.item_order, taskList);
		xRecyclerView.setAdapter(this, taskAdatper, new LinearLayoutManager(this));
		xRecyclerView.setOnRefreshListener(this);
		// Only the count is requested here; the list is loaded by onStart, which Android runs
		// after onCreate.
		getTaskCount();
	}

	/**
	 * Loads a reward video for adSlot and plays it as soon as it loads; a verified reward leads to
	 * addTask, which is request code 3.
	 */
	private void loadAd() {
		mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				// On load failure only the loading indicator closes; the label stays "开始任务", so
				// the user can tap again.
				loadDismiss();
			}

			@Override
			public void onRewardVideoCached() {
			}

			@Override
			public void onRewardVideoCached(TTRewardVideoAd ttRewardVideoAd) {
			}

			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
				loadDismiss();
				ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

					@Override
					public void onAdShow() {
						Log.i(TAG, "onAdShow: ");
					}

					@Override
					public void onAdVideoBarClick() {
						Log.i(TAG, "onAdVideoBarClick: ");
					}

					@Override
					public void onAdClose() {
						Log.i(TAG, "onAdClose: ");
					}

					@Override
					public void onVideoComplete() {
						Log.i(TAG, "onVideoComplete: ");
					}

					@Override
					public void onVideoError() {
						Log.i(TAG, "onVideoError: ");
					}

					//视频播放完成回调
					@Override
					public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
						// Only a verified reward posts the add-task request; an unverified result
						// does nothing.
						if (rewardVerify) {
							addTask();
						}
					}

					@Override
					public void onSkippedVideo() {
						Log.i(TAG, "onSkippedVideo: ");
					}
				});
				// The play-again listener repeats the first one, so a verified reward on a replay
				// also posts addTask.
				ad.setRewardPlayAgainInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

					@Override
					public void onAdShow() {
						Log.i(TAG, "onAdShow: ");
					}

					@Override
					public void onAdVideoBarClick() {
						Log.i(TAG, "onAdVideoBarClick: ");
					}

					@Override
					public void onAdClose() {
						Log.i(TAG, "onAdClose: ");
					}

					@Override
					public void onVideoComplete() {
						Log.i(TAG, "onVideoComplete: ");
					}

					@Override
					public void onVideoError() {
						Log.i(TAG, "onVideoError: ");
					}

					//视频播放完成回调
					@Override
					public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
						if (rewardVerify) {
							addTask();
						}
					}

					@Override
					public void onSkippedVideo() {
						Log.i(TAG, "onSkippedVideo: ");
					}
				});
				//展示广告
				ad.showRewardVideoAd(TaskActivity.this);
			}
		});
	}

	@Override
	public void initView() {
		super.initView();
		xRecyclerView = (xRecyclerView) findViewById(R.id.xrecyclerView);
		view = (View) findViewById(R.id.ll_show_end);
		tvTask = (TextView) findViewById(R.id.tv_task);
		tvNum = (TextView) findViewById(R.id.tv_num);
		tvName = (TextView) findViewById(R.id.tv_name);
	}

	@Override
	public void initUtils() {
		super.initUtils();
	}

	@Override
	public void initClick() {
		super.initClick();
		view.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lay_actionbar_left:
				finish();
				break;
			case R.id.ll_show_end:
				// The button's own label picks the action: "开始任务" starts an ad, "已完成" does
				// nothing, and any other text (the running countdown) only shows a wait toast.
				String s = tvTask.getText().toString();
				if ("开始任务".equals(s)) {
					loading();
					loadAd();
				}
				if (!"已完成".equals(s) && !"开始任务".equals(s)) {
					showToast("倒计时结束之后，任务继续");
				}
				break;
		}
	}

	@Override
	public void onSuccessfulStrType(int requestCode, Object response) {
		super.onSuccessfulStrType(requestCode, response);
		// Replies are told apart by the code passed to executeStr: 1 count, 2 task list, 3
		// add-task reward, 7 medal claim.
		switch (requestCode) {
			case 1:
				if (response instanceof TaskCount) {
					TaskCount taskCount = (TaskCount) response;
					String price = taskCount.getPrice();
					// An empty price is shown as 0.00.
					if (StringUtils.isEmpty(price)) {
						tvName.setText("任务收益:0.00㎡");
					} else {
						tvName.setText("任务收益:" + price + "㎡");
					}
					String num = taskCount.getNum();
					if (StringUtils.isEmpty(num)) {
						num = "0";
					}
					// An empty num counts as 0; clickNum is the target count and is parsed as it
					// comes.
					int i = Integer.parseInt(num);
					String clickNum = taskCount.getClickNum();
					tvNum.setText("任务完成进度（" + i + "/" + clickNum + "）");
					// The task is finished once the done count reaches the target: num 6 with
					// clickNum 6 clears the animation, sets "已完成" and a gray background.
					if (i >= Integer.parseInt(clickNum)) {
						// 点击效果取消
						view.clearAnimation();
						tvTask.setText("已完成");
						tvTask.setTextColor(ContextCompat.getColor(this, R.color.colorFont2));
						view.setBackgroundResource(R.drawable.radius100_gray);
					} else {
						// 点击效果
						view.startAnimation(AnimationUtils.loadAnimation(TaskActivity.this, R.anim.scale));
						view.setBackgroundResource(R.drawable.radius100_blue);
						// At exactly half, e.g. num 3 of clickNum 6: if clickNum1 is "0" the
						// button is ready at once; otherwise a countdown built from getDateLong
						// with a step of 1000 runs on tvTask, with "开始任务" as its finish text. Any
						// other count below the target shows "开始任务" directly.
						if (i * 2 == Integer.parseInt(clickNum)) {
							if ("0".equals(taskCount.getClickNum1())) {
								tvTask.setText("开始任务");
							} else {
								taskCountdownUtils = new TaskCountdownUtils(TaskActivity.this, tvTask, Long.parseLong(taskCount.getDateLong()), 1000);
								taskCountdownUtils.setFinishText("开始任务");
								taskCountdownUtils.start();
							}
						} else {
							tvTask.setText("开始任务");
						}
						tvTask.setTextColor(ContextCompat.getColor(this, R.color.colorFont11));
					}
				}
				break;
			case 2:
				if (response instanceof List) {
					List<TaskOrder> list = (List<TaskOrder>) response;
					// Append mode (from loadMore) adds the page to the end; replace mode clears
					// first.
					if (refreshFlag) {
						// An empty further page marks the end: the footer shows NoData if nothing
						// has been loaded at all, and TheEnd otherwise.
						if ((list == null) || list.size() == 0) {
							if (taskList.size() == 0) {
								xRecyclerView.refreshComplete(LoadingFooter.State.NoData, "");
							} else {
								xRecyclerView.refreshComplete(LoadingFooter.State.TheEnd, "");
							}
						} else {
							for (TaskOrder taskOrder : list) {
								taskList.add(taskOrder);
							}
							taskAdatper.notifyDataSetChanged();
							xRecyclerView.refreshComplete(LoadingFooter.State.Normal, "");
						}
					} else {
						// Clearing first keeps a page-one reload from duplicating rows; an empty
						// page one leaves the list empty with the footer in Normal.
						taskList.clear();
						for (TaskOrder taskOrder : list) {
							taskList.add(taskOrder);
						}
						taskAdatper.notifyDataSetChanged();
						xRecyclerView.refreshComplete(LoadingFooter.State.Normal, "");
					}
				}
				break;
			case 3:
				HomeVo homeVo = (HomeVo) response;
				String yesSum = homeVo.getYesSum();
				// Any yesSum other than "保存失败" counts as a saved reward.
				if (!"保存失败".equals(yesSum)) {
					if ("1".equals(homeVo.getIsMedal())) {
						showMedalAlert(homeVo);
					}
					Toast toast = Toast.makeText(getApplicationContext(), "任务奖励：" + yesSum + "㎡", Toast.LENGTH_LONG);
					//设置Toast的位置
					toast.setGravity(Gravity.CENTER, 0, 0);
					//让Toast显示出来
					toast.show();
					// Reloads the count (which may start a countdown) and calls onStart directly
					// to reload the list from page one.
					getTaskCount();
					refreshFlag = false;
					onStart();
				}
				break;
			case 7:
				String medalReply = (String) response;
				// On "成功" the claim is done and the medal wall opens; any other reply is shown as
				// a toast and the dialog stays open.
				if ("成功".equals(medalReply)) {
					// Code 7 only follows from the medal dialog, so medalDialog has been set by
					// then.
					medalDialog.dismiss();
					sendIntent(this, MedalWallActivity.class);
				} else {
					showToast(medalReply);
				}
				break;
		}
		// Runs after every code, including codes not handled above.
		loadDismiss();
	}

	/**
	 * 领取任务数量
	 */
	private void getTaskCount() {
		// Request code 1; its reply sets the progress text and the button state.
		loading();
		hucRequestInterfase.executeStr(this, TaskCount.class, 1, Request.Method.POST, "https://api.example/pay_main/taskCount", hucParameInterfase.getRequestParameter(pageVo), true);
	}

	@Override
	public void refresh(SwipeRefreshLayout refreshLayout) {
		// Pull-to-refresh reloads page one through onStart, replacing the list.
		refreshFlag = false;
		onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (taskCountdownUtils != null) {
			taskCountdownUtils.cancel();
		}
	}

	@Override
	public void loadMore(RecyclerView recyclerView) {
		refreshFlag = true;
		// Moves to the next page, e.g. current "1" becomes "2" with size "10"; refreshFlag true
		// makes the reply append.
		int i = Integer.parseInt(pageVo.getCurrent());
		i = i + 1;
		pageVo.setCurrent(i + "");
		pageVo.setSize("10");
		getInitData();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs after onCreate and on every return to the screen, so the list is reloaded from page
		// one each time.
		refreshFlag = false;
		pageVo.setCurrent("1");
		pageVo.setSize("10");
		getInitData();
	}

	/**
	 * Posts the task list request (code 2) using pageVo's page and size; onStart or loadMore set
	 * those first.
	 */
	private void getInitData() {
		//任务赚币
		pageVo.setIndex("2");
		loading();
		hucRequestInterfase.executeStr(this, TaskOrder.class, 2, Request.Method.POST, "https://api.example/pay_main/tasks", hucParameInterfase.getRequestParameter(pageVo), false);
	}

	private void addTask() {
		// boType is set on the shared pageVo, so it stays on it afterwards.
		pageVo.setBoType("视频任务奖励");
		loading();
		hucRequestInterfase.executeStr(this, HomeVo.class, 3, Request.Method.POST, "https://api.example/pay_main/addTask", hucParameInterfase.getRequestParameter(pageVo), true);
	}

	/**
	 * 成就墙提示
	 *
	 * @param homeVo 返回的对象
	 */
	private void showMedalAlert(HomeVo homeVo) {
		AlertDialog.Builder builder = new AlertDialog.Builder(TaskActivity.this);
		LayoutInflater inflater = LayoutInflater.from(TaskActivity.this);
		// The local view, tvName and tvNum belong to the dialog layout and hide the activity
		// fields of the same names.
		View view = inflater.inflate(R.layout.popupwindow_mealdl_alert, null);
		ImageView ivImage = (ImageView) view.findViewById(R.id.tv_image);
		Glide.with(this).load(homeVo.getLightUrl()).into(ivImage);
		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		tvName.setText(homeVo.getName());
		TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
		tvNum.setText("+" + homeVo.getReward() + "㎡");

		builder.setView(view);
		//添加事件
		view.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//设置奖励
				MwRecordVo mwRecordVo = new MwRecordVo();
				// Claim body: token from pageVo, language "1", grade and type from the medal
				// reply; it is sent as code 7.
				mwRecordVo.setToken(pageVo.getToken());
				mwRecordVo.setLanguage("1");
				mwRecordVo.setGrade(homeVo.getGrade());
				mwRecordVo.setType(homeVo.getType());
				updateStatus(mwRecordVo);
			}
		});
		view.findViewById(R.id.tv_del).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//取消提示
				medalDialog.dismiss();
			}
		});
		// medalDialog is assigned after the listeners are attached, but they only run once the
		// dialog is shown, and by then it is set.
		medalDialog = builder.create();
		Window window = medalDialog.getWindow();
		//去掉alter的背景
		window.setBackgroundDrawableResource(R.color.transparent);
		//不可关闭
		medalDialog.setCancelable(false);
		// The dialog can't be cancelled, so only the cancel button or a "成功" claim reply closes
		// it.
		medalDialog.show();
	}

	/**
	 * 领取成就墙奖励
	 *
	 * @param mwRecordVo 领取成就墙实体
	 */
	void updateStatus(MwRecordVo mwRecordVo) {
		// The reply comes back as a String under code 7.
		loading();
		hucRequestInterfase.executeStr(this, String.class, 7, Request.Method.POST, "https://api.example/meda/updateStatus", hucParameInterfase.getRequestParameter(mwRecordVo), false);
	}
}
