/*
 * Click listener for dialog buttons that ignores every click.
 */
package com.dortarex.AntiVirus.util;

import android.content.DialogInterface;

final class NoOpDialogListener
  implements DialogInterface.OnClickListener
{
  public final void onClick(DialogInterface dialog, int which)
  {
  }
}
