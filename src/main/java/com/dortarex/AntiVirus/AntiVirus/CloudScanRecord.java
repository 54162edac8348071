package com.dortarex.AntiVirus.AntiVirus;

/*
 * 类CloudScanRecord是云扫描记录的数据类。
 */
public final class CloudScanRecord {
	
	/*
	 * 包名
	 */
	private String packageName = "";
	/*
	 * 版本
	 */
	private String version = "";
	/*
	 * 进程名
	 */
	private String processName = "";
	/*
	 * 应用名称
	 */
	private String appName = "";
	/*
	 * 安装文件路径
	 */
	private String sourceDir = "";
	/*
	 * 文件大小
	 */
	private long size = 0;
	/*
	 * 细节
	 */
	private String detail = "";
	/*
	 * MD5
	 */
	private String md5 = "";
	/*
	 * 日志的时间。
	 */
	private long logTime = 0;
	/*
	 * 日志的Mode。
	 */
	private String mode = "w";
	/*
	 * 结果。
	 */
	private int result = -1;
	/*
	 * 级别。
	 */
	private int level = 0;
	/*
	 * 条目计数。
	 */
	private int count = 0;
	/*
	 * 附加信息。
	 */
	private String extra = "";
	/*
	 * 注释。
	 */
	private String note = "";
	/*
	 * Reserved values.
	 */
	private int reserved1 = 0;
	/**
	 * No setter assigns reserved2 in this class, so getReserved2 always returns 0.
	 */
	private int reserved2 = 0;
	/*
	 * 是否待处理。
	 */
	private boolean pending = true;

	/**
	 * 获取包名。
	 * @return 包名
	 */
	public final String getPackageName() {
		// Strings start as "" rather than null, but the setters store null as given.
		return packageName;
	}

	/**
	 * 设置结果。
	 * @param result 结果
	 */
	public final void setResult(int result) {
		// result starts at -1 and keeps that value until this is called.
		this.result = result;
	}

	/**
	 * 设置文件大小。
	 * @param size 文件大小
	 */
	public final void setSize(long size) {
		this.size = size;
	}

	/**
	 * 设置包名。
	 * @param packageName 包名
	 */
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * 获取版本。
	 * @return 版本
	 */
	public final String getVersion() {
		return version;
	}

	/**
	 * 设置级别。
	 * @param level
	 */
	public final void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 设置日志时间。
	 * @param logTime
	 */
	public final void setLogTime(long logTime) {
		// Stored as given; no unit or range is checked.
		this.logTime = logTime;
	}

	/**
	 * 设置版本。
	 * @param version 版本
	 */
	public final void setVersion(String version) {
		this.version = version;
	}

	/**
	 * 获取进程名。
	 * @return 进程名
	 */
	public final String getProcessName() {
		return processName;
	}

	/**
	 * 设置计数。
	 * @param count 项目计数
	 */
	public final void setCount(int count) {
		this.count = count;
	}

	/**
	 * 设置进程名。
	 * @param processName 进程名
	 */
	public final void setProcessName(String processName) {
		this.processName = processName;
	}

	/**
	 * 获取应用名称。
	 * @return 应用名称
	 */
	public final String getAppName() {
		return appName;
	}
	/**
	 * 设置应用名称。
	 * @param appName 应用名称
	 */
	public final void setAppName(String appName) {
		this.appName = appName;
	}
	/**
	 * 获取安装文件路径。
	 * @return 安装文件路径
	 */
	public final String getSourceDir() {
		return sourceDir;
	}
	/**
	 * 设置安装文件路径。
	 * @param sourceDir 安装文件路径
	 */
	public final void setSourceDir(String sourceDir) {
		this.sourceDir = sourceDir;
	}
	/**
	 * 获取文件大小。
	 * @return 文件大小
	 */
	public final long getSize() {
		// 0 until setSize is called.
		return size;
	}
	/**
	 * 设置细节。
	 * @param detail 细节
	 */
	public final void setDetail(String detail) {
		this.detail = detail;
	}
	/**
	 * 得到细节。
	 * @return 细节
	 */
	public final String getDetail() {
		return detail;
	}
	/**
	 * 设置MD5。
	 * @param md5 MD5
	 */
	public final void setMd5(String md5) {
		// Stored as given, with no check of length or case.
		this.md5 = md5;
	}
	/**
	 * 获取MD5。
	 * @return MD5
	 */
	public final String getMd5() {
		return md5;
	}
	/**
	 * 获取日志的Mode。
	 * @return Mode
	 */
	public final String getMode() {
		// "w" until setMode is called.
		return mode;
	}

	/**
	 * 获取日志的时间。
	 * @return 时间
	 */
	public final long getLogTime() {
		return logTime;
	}

	/**
	 * 设置附加信息。
	 * @param extra 附加信息
	 */
	public final void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * 设置日志的Mode。
	 * @param mode Mode
	 */
	public final void setMode(String mode) {
		this.mode = mode;
	}
	/**
	 * 设置注释。
	 * @param note 注释
	 */
	public final void setNote(String note) {
		this.note = note;
	}
	/**
	 * 获取结果。
	 * @return 结果
	 */
	public final int getResult() {
		return result;
	}

	/**
	 * 获取级别。
	 * @return 级别
	 */
	public final int getLevel() {
		return level;
	}

	/**
	 * 获取条目计数。
	 * @return 计数
	 */
	public final int getCount() {
		return count;
	}

	/**
	 * 获取附加信息。
	 * @return Extra
	 */
	public final String getExtra() {
		return extra;
	}
	/**
	 * 获得注释。
	 * @return 注释
	 */
	public final String getNote() {
		return note;
	}
	/**
	 * Sets the first reserved value.
	 * @param reserved1 value
	 */
	public final void setReserved1(int reserved1) {
		this.reserved1 = reserved1;
	}
	/**
	 * Gets the second reserved value.
	 * @return value
	 */
	public final int getReserved2() {
		return reserved2;
	}
	/**
	 * 是否待处理。
	 * @return Flag
	 */
	public final boolean isPending() {
		// True from construction until clearPending. No method sets it back.
		return pending;
	}
	/**
	 * 清除待处理标志。
	 */
	public final void clearPending() {
		// Pending can only be cleared, never set back to true.
		pending = false;
	}
}
