/*
 * Static holder for the scan engine instance and its initialized flag, shared by every scanner.
 */
package com.dortarex.AntiVirus.AntiVirus;

public final class ScanEngine {
	private static boolean initialized = false;
	
	public static AntiVirusFunction engine;

	public static void setInitialized(boolean initialized) {
		ScanEngine.initialized = initialized;
	}
	
	public static boolean isInitialized() {
		return initialized;
	}
}
