package com.dortarex.AntiVirus.AntiVirus;

/**
 * One collected file path, with a deleted flag and a size.
 */
public final class ScannedItem {
	private String path = "";
	private boolean deleted = false;
	private long size = 0;
	public final String getPath() {
		return path;
	}
	public final void setSize(long size) {
		this.size = size;
	}
	public final void setPath(String path) {
		this.path = path;
	}
	public final void markNotDeleted() {
		this.deleted = false;
	}
	
}
