package com.dortarex.AntiVirus.util;

import android.content.DialogInterface;

/**
 * A second click listener that also does nothing, so the dialog simply closes.
 */
final class NoOpDialogListenerAlt
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
  }
}
