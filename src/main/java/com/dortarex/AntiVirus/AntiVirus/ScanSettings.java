package com.dortarex.AntiVirus.AntiVirus;

/**
 * Risk assessment result and scan counters. getStatus is the score that ApplicationScanThread
 * compares against 60 and 80.
 */
public final class ScanSettings {
	private int status = 0;
	/**
	 * Level, count and version default to 1; every other number defaults to 0.
	 */
	private int level = 1;
	private int count = 1;
	private String name = "";
	private String description = "";
	private int version = 1;
	private int severity = 0;
	private int threshold = 0;
	private int fileCount = 0;
	private int dirCount = 0;
	private int errorCount = 0;
	private int skipCount = 0;
	private int virusCount = 0;
	private int infectedCount = 0;
	private int totalCount = 0;
	private int progressCount = 0;
	private int maxCount = 0;
	private long startTime = 0;
	private long endTime = 0;
	
	public final int getStatus() {
		return status;
	}
	
	public final void setStatus(int status) {
		this.status = status;
	}
	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final int getLevel() {
		return level;
	}
	public final void setLevel(int level) {
		this.level = level;
	}
	public final void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	public final void setDescription(String description) {
		this.description = description;
	}
	public final int getCount() {
		return count;
	}
	public final void setCount(int count) {
		this.count = count;
	}
	public final int getVersion() {
		return version;
	}
	public final void setVersion(int version) {
		this.version = version;
	}
	public final int getSeverity() {
		return severity;
	}
	public final void setSeverity(int severity) {
		this.severity = severity;
	}
	public final int getThreshold() {
		return threshold;
	}
	public final void setThreshold(int threshold) {
		this.threshold = threshold;
	}
	public final int getFileCount() {
		return fileCount;
	}
	public final void setFileCount(int fileCount) {
		this.fileCount = fileCount;
	}
	public final int getDirCount() {
		return dirCount;
	}
	public final void setDirCount(int dirCount) {
		this.dirCount = dirCount;
	}
	public final int getErrorCount() {
		return errorCount;
	}
	public final void setErrorCount(int errorCount) {
		this.errorCount = errorCount;
	}
	public final int getSkipCount() {
		return skipCount;
	}
	public final void setSkipCount(int skipCount) {
		this.skipCount = skipCount;
	}
	public final int getVirusCount() {
		return virusCount;
	}
	public final void setVirusCount(int virusCount) {
		this.virusCount = virusCount;
	}
	public final int getInfectedCount() {
		return infectedCount;
	}
	public final void setInfectedCount(int infectedCount) {
		this.infectedCount = infectedCount;
	}
	public final int getTotalCount() {
		return totalCount;
	}
	public final void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public final int getProgressCount() {
		return progressCount;
	}
	public final void setProgressCount(int progressCount) {
		this.progressCount = progressCount;
	}
	public final int getMaxCount() {
		return maxCount;
	}
	public final void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}
	public final long getStartTime() {
		return startTime;
	}
	
	public final long getEndTime() {
		return endTime;
	}
	public final String getName() {
		return name;
	}
	public final String getDescription() {
		return description;
	}
	
}
