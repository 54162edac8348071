package com.dortarex.AntiVirus.AntiVirus;

/**
 * One collected file path, with a deleted flag and a time.
 */
public final class ScannedItem {
	private String path = "";
	private boolean deleted = false;
	private long time = 0;
	public final String getPath() {
		return path;
	}
	public final void setTime(long time) {
		this.time = time;
	}
	public final void setPath(String path) {
		this.path = path;
	}
	public final void markNotDeleted() {
		this.deleted = false;
	}
	
}
