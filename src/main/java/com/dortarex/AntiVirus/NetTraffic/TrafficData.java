/*
 * Mutable bean with one getter and one setter per field; the setters accept any value without
 * checks, and every field reads 0 until it is set.
 */
package com.dortarex.AntiVirus.NetTraffic;

/**
 * One DayNetTraffic row: its id, the day it counts and the day's byte counts, 0 by default.
 */
public final class TrafficData {
	private int id = 0;
	private long dateTime = 0L;
	private long mobileRxBytes = 0L;
	private long mobileTxBytes = 0L;
	private long wifiRxBytes = 0L;
	private long wifiTxBytes = 0L;

	public final void setId(int id) {
		this.id = id;
	}

	public final int getId() {
		return this.id;
	}

	public final void setDateTime(long dateTime) {
		this.dateTime = dateTime;
	}

	public final long getDateTime() {
		return this.dateTime;
	}

	public final void setMobileRxBytes(long mobileRxBytes) {
		this.mobileRxBytes = mobileRxBytes;
	}

	public final long getMobileRxBytes() {
		return this.mobileRxBytes;
	}

	public final void setMobileTxBytes(long mobileTxBytes) {
		this.mobileTxBytes = mobileTxBytes;
	}

	public final long getMobileTxBytes() {
		return this.mobileTxBytes;
	}

	public final void setWifiRxBytes(long wifiRxBytes) {
		this.wifiRxBytes = wifiRxBytes;
	}

	public final long getWifiRxBytes() {
		return this.wifiRxBytes;
	}

	public final void setWifiTxBytes(long wifiTxBytes) {
		this.wifiTxBytes = wifiTxBytes;
	}

	public final long getWifiTxBytes() {
		return this.wifiTxBytes;
	}
}
