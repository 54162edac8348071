package com.dortarex.AntiVirus.AntiVirus;

public interface ScanCallback 
{
	public abstract void onProgress(int total, int progress);
	public abstract void onItemFound(String item, boolean infected, boolean deleted);
	public abstract void onStarted();
	public abstract void onFinished();
}
