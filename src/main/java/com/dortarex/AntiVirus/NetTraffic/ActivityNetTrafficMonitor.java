/*
 * Shows today's and this month's mobile and Wi-Fi traffic, the monthly limit, the remaining
 * allowance and a limit status line. While the screen is in front it listens for the
 * Update_NetTrafficData broadcast, which TrafficUpdateReceiver turns into text on these views, and
 * each resume also starts a TrafficStatsThread. The package-visible view and size-string fields
 * are written by TrafficUpdateReceiver and read by MonitorHandler, so the views must be assigned
 * in onCreate before either runs.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortarex.AntiVirus.R;

public class ActivityNetTrafficMonitor extends Activity {
	// 对应流量空间
	TextView todayMobileText;
	TextView monthMobileText;
	TextView remainMonthText;
	TextView limitStatusText;

	// 对应WiFi空间
	TextView todayWifiText;
	TextView monthWifiText;

	TextView limitMonthText;
	/**
	 * Formatted sizes kept between a receiver update and a handler redraw; they stay null until
	 * TrafficUpdateReceiver fills them.
	 */
	String todayMobileSize;
	String todayWifiSize;
	String monthMobileSize;
	String monthWifiSize;
	String remainMonthSize;

	// UI更新消息通知
	Handler updateHandler = new MonitorHandler(this);
	// UI更新消息接收
	private BroadcastReceiver updateReceiver = new TrafficUpdateReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and its layout is installed
		// only after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.nettrafficmonitor);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.customtitlebar);
		getWindow().setBackgroundDrawableResource(R.color.white);
		((ImageView) findViewById(R.id.imgLogo)).setVisibility(View.GONE);
		((TextView) findViewById(R.id.txtMobiShield)).setVisibility(View.GONE);
		TextView textview=((TextView) findViewById(R.id.txtTitle));
		textview.setVisibility(View.VISIBLE);
		textview.setText(getString(R.string.TRAFFIC_MONITOR));
		// 用户界面初始化
		todayMobileText = (TextView) findViewById(R.id.textTodayMobile);
		monthMobileText = (TextView) findViewById(R.id.textMonthMobile);
		limitMonthText = (TextView) findViewById(R.id.textLimitMonth);
		remainMonthText = (TextView) findViewById(R.id.textRemainMonth);
		todayWifiText = (TextView) findViewById(R.id.textTodayWIFI);
		monthWifiText = (TextView) findViewById(R.id.textMonthWIFI);
		limitStatusText = (TextView) findViewById(R.id.textLimitStatus);
	}

	@Override
	protected void onPause() {
		// Paired with registerReceiver in onResume; unregistering a receiver that was never
		// registered throws.
		unregisterReceiver(updateReceiver);
		super.onPause();
	}

	@Override
	protected void onResume() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// These ids are the ones AlarmHandler uses for the month and day over-limit notifications,
		// so opening this screen dismisses both.
		nm.cancel(20001);
		nm.cancel(20002);
		// 注册Update接收器
		registerReceiver(updateReceiver, new IntentFilter("com.dortarex.AntiVirus.NetTraffic.Update_NetTrafficData"));
		// 读取流量数据统计
		TrafficStatsThread trafficStatsThread = new TrafficStatsThread(this);
		trafficStatsThread.start();
		super.onResume();
	}
}
