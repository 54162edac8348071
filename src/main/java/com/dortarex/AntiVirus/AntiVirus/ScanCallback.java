/*
 * Callbacks a scanner reports to: start, per-item findings, progress and finish.
 */
package com.dortarex.AntiVirus.AntiVirus;

public interface ScanCallback 
{
	public abstract void onProgress(int total, int progress);
	public abstract void onItemFound(String item, boolean infected, boolean risky);
	public abstract void onStarted();
	public abstract void onFinished();
}
