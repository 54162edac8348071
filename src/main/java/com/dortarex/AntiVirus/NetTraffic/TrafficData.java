package com.dortarex.AntiVirus.NetTraffic;

/**
 * Plain holder of one traffic snapshot; byte counts default to 0.
 */
public final class TrafficData {
	private int status = 0;
	private long todayMobile = 0L;
	private long todayWifi = 0L;
	private long monthMobile = 0L;
	private long monthWifi = 0L;
	private long monthRemain = 0L;

	public final void setStatus(int sta) {
		this.status = sta;
	}

	public final int getStatus() {
		return this.status;
	}

	public final void setTodayMobile(long mobile) {
		this.todayMobile = mobile;
	}

	public final long getTodayMobile() {
		return this.todayMobile;
	}

	public final void setTodayWifi(long wifi) {
		this.todayWifi = wifi;
	}

	public final long getTodayWifi() {
		return this.todayWifi;
	}

	public final void setMonthMobile(long mobile) {
		this.monthMobile = mobile;
	}

	public final long getMonthMobile() {
		return this.monthMobile;
	}

	public final void setMonthWifi(long wifi) {
		this.monthWifi = wifi;
	}

	public final long getMonthWifi() {
		return this.monthWifi;
	}

	public final void setMonthRemain(long remain) {
		this.monthRemain = remain;
	}

	public final long getMonthRemain() {
		return this.monthRemain;
	}
}
