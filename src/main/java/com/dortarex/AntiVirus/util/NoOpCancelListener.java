/*
 * Click listener for dialog buttons that ignores the click entirely.
 */
package com.dortarex.AntiVirus.util;

import android.content.DialogInterface;

final class NoOpCancelListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
