package com.dortarex.AntiVirus.AntiVirus;

/*
 * 类LogEntry是日志条目的数据类。
 */
public final class LogEntry {
	
	/*
	 * 时间
	 */
	private String time = "";
	/*
	 * 名称
	 */
	private String name = "";
	/*
	 * 路径
	 */
	private String path = "";
	/*
	 * 包名
	 */
	private String packageName = "";
	/*
	 * 病毒名
	 */
	private String virusName = "";
	/*
	 * Row id
	 */
	private long rowId = 0;
	/*
	 * 细节
	 */
	private String detail = "";
	/*
	 * 动作
	 */
	private String action = "";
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
	private int reserved2 = 0;
	/*
	 * 是否待处理。
	 */
	private boolean pending = true;

	/**
	 * 获取日志条目的时间。
	 * @return 时间
	 */
	public final String getTime() {
		return time;
	}

	/**
	 * 设置结果。
	 * @param result 结果
	 */
	public final void setResult(int result) {
		this.result = result;
	}

	/**
	 * 设置Row id。
	 * @param rowId 增量列ID
	 */
	public final void setRowId(long rowId) {
		this.rowId = rowId;
	}

	/**
	 * 设置时间。
	 * @param time 时间
	 */
	public final void setTime(String time) {
		this.time = time;
	}

	/**
	 * 获取项目的名字。
	 * @return 名字
	 */
	public final String getName() {
		return name;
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
		this.logTime = logTime;
	}

	/**
	 * 设置名称。
	 * @param name 项目名称
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取项目的路径。
	 * @return 路径
	 */
	public final String getPath() {
		return path;
	}

	/**
	 * 设置计数。
	 * @param count 项目计数
	 */
	public final void setCount(int count) {
		this.count = count;
	}

	/**
	 * 设置路径。
	 * @param path 项目路径
	 */
	public final void setPath(String path) {
		this.path = path;
	}

	/**
	 * 获取包名。
	 * @return 包名
	 */
	public final String getPackageName() {
		return packageName;
	}
	/**
	 * 设置包名。
	 * @param packageName 包名
	 */
	public final void setPackageName(String packageName) {
		this.packageName = packageName;
	}
	/**
	 * 获取病毒名。
	 * @return 病毒名
	 */
	public final String getVirusName() {
		return virusName;
	}
	/**
	 * 设置病毒名。
	 * @param virusName 病毒名
	 */
	public final void setVirusName(String virusName) {
		this.virusName = virusName;
	}
	/**
	 * 获得Row ID。
	 * @return Row ID
	 */
	public final long getRowId() {
		return rowId;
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
	 * 设置动作。
	 * @param action 动作
	 */
	public final void setAction(String action) {
		this.action = action;
	}
	/**
	 * 得到动作。
	 * @return 动作
	 */
	public final String getAction() {
		return action;
	}
	/**
	 * 获取日志的Mode。
	 * @return Mode
	 */
	public final String getMode() {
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
