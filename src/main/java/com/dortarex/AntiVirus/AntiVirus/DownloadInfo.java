package com.dortarex.AntiVirus.AntiVirus;

/**
 * Where a new version of the app is downloaded from, and whether that update is mandatory.
 */
public final class DownloadInfo {
	/**
	 * Nothing in this class assigns these, so both getters return null unless the fields are
	 * filled by reflection.
	 */
	private String url;
	private String mustUpdate;

	public final String getUrl() {
		return url;
	}

	public final String getMustUpdate() {
		return mustUpdate;
	}
}
