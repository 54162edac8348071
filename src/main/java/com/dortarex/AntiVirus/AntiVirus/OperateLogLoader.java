package com.dortarex.AntiVirus.AntiVirus;

/**
 * Loads the operation log and sends a message to the Handler when done.
 */
final class OperateLogLoader extends Thread
{
	private ActivityOperateLog activity;

	OperateLogLoader( ActivityOperateLog activity )
	{
		this.activity = activity;
	}

	/** {@inheritDoc} */
	@Override
	public void run()
	{
		// The message is sent only after readOperateLog returns, so the list is already filled
		// when the handler runs.
		activity.readOperateLog();
		activity.handler.sendEmptyMessage(0);
	}
}
