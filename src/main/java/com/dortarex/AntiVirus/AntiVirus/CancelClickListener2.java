package com.dortarex.AntiVirus.AntiVirus;

import android.content.DialogInterface;

final class CancelClickListener2 implements DialogInterface.OnClickListener
{
	@SuppressWarnings("unused")
	private LogItemClickListener owner;

	CancelClickListener2( LogItemClickListener owner )
	{
		this.owner = owner;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
	}
}
