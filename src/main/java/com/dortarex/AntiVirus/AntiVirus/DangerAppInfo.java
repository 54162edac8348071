/*
 * A plain holder for one app's risk data, with a getter and setter per field. Setters store values
 * unchanged and without checks, so any range comes from whoever fills the object.
 */
package com.dortarex.AntiVirus.AntiVirus;

/**
 * Risk assessment of one app, a row of Dangersinfo. getDangerValue is the score that
 * ApplicationScanThread compares against 60 and 80.
 */
public final class DangerAppInfo {
	/**
	 * Starts at 0, below both the 60 and 80 thresholds, until setDangerValue is called.
	 */
	private int dangerValue = 0;
	/**
	 * hasShortcut, hasActivity and nameLegal default to 1; every other number defaults to 0.
	 */
	private int hasShortcut = 1;
	private int hasActivity = 1;
	/**
	 * Names start as empty strings rather than null, so the getters return non-null values until a
	 * setter is given null.
	 */
	private String appName = "";
	private String pkgName = "";
	private int nameLegal = 1;
	/**
	 * These are ints rather than booleans, and the setters accept any value.
	 */
	private int autoRun = 0;
	private int bluetooth = 0;
	private int sdCard = 0;
	private int internet = 0;
	private int gps = 0;
	private int sms = 0;
	private int contacts = 0;
	private int callLog = 0;
	private int microphone = 0;
	private int camera = 0;
	private int trafficAbnormal = 0;
	/**
	 * The traffic totals are long, so values above Integer.MAX_VALUE (2147483647) still fit.
	 */
	private long downTraffic = 0;
	private long upTraffic = 0;
	
	public final int getDangerValue() {
		return dangerValue;
	}
	
	/**
	 * No range check is made, so ApplicationScanThread compares whatever value is stored here.
	 */
	public final void setDangerValue(int dangerValue) {
		this.dangerValue = dangerValue;
	}
	public final void setDownTraffic(long downTraffic) {
		this.downTraffic = downTraffic;
	}
	public final void setAppName(String appName) {
		this.appName = appName;
	}
	public final int getHasShortcut() {
		return hasShortcut;
	}
	public final void setHasShortcut(int hasShortcut) {
		this.hasShortcut = hasShortcut;
	}
	public final void setUpTraffic(long upTraffic) {
		this.upTraffic = upTraffic;
	}
	public final void setPkgName(String pkgName) {
		this.pkgName = pkgName;
	}
	public final int getHasActivity() {
		return hasActivity;
	}
	public final void setHasActivity(int hasActivity) {
		this.hasActivity = hasActivity;
	}
	public final int getNameLegal() {
		return nameLegal;
	}
	public final void setNameLegal(int nameLegal) {
		this.nameLegal = nameLegal;
	}
	public final int getAutoRun() {
		return autoRun;
	}
	public final void setAutoRun(int autoRun) {
		this.autoRun = autoRun;
	}
	public final int getBluetooth() {
		return bluetooth;
	}
	public final void setBluetooth(int bluetooth) {
		this.bluetooth = bluetooth;
	}
	public final int getSdCard() {
		return sdCard;
	}
	public final void setSdCard(int sdCard) {
		this.sdCard = sdCard;
	}
	public final int getInternet() {
		return internet;
	}
	public final void setInternet(int internet) {
		this.internet = internet;
	}
	public final int getGps() {
		return gps;
	}
	public final void setGps(int gps) {
		this.gps = gps;
	}
	public final int getSms() {
		return sms;
	}
	public final void setSms(int sms) {
		this.sms = sms;
	}
	public final int getContacts() {
		return contacts;
	}
	public final void setContacts(int contacts) {
		this.contacts = contacts;
	}
	public final int getCallLog() {
		return callLog;
	}
	public final void setCallLog(int callLog) {
		this.callLog = callLog;
	}
	public final int getMicrophone() {
		return microphone;
	}
	public final void setMicrophone(int microphone) {
		this.microphone = microphone;
	}
	public final int getCamera() {
		return camera;
	}
	public final void setCamera(int camera) {
		this.camera = camera;
	}
	public final int getTrafficAbnormal() {
		return trafficAbnormal;
	}
	public final void setTrafficAbnormal(int trafficAbnormal) {
		this.trafficAbnormal = trafficAbnormal;
	}
	public final long getDownTraffic() {
		return downTraffic;
	}
	
	public final long getUpTraffic() {
		return upTraffic;
	}
	public final String getAppName() {
		return appName;
	}
	public final String getPkgName() {
		return pkgName;
	}
	
}
