/*
 * Orders PermissionInfo objects by their user-visible labels. Each label is loaded through the
 * stored PackageManager, and the two are compared with the default locale's Collator, so sorting
 * follows locale rules rather than raw character codes.
 */
package com.dortarex.AntiVirus.util;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.text.Collator;
import java.util.Comparator;

final class PermissionLabelComparator
  implements Comparator
{
  private final Collator collator = Collator.getInstance();
  private PackageManager packageManager;

  PermissionLabelComparator(PackageManager packageManager)
  {
    this.packageManager = packageManager;
  }

  public final int compare(Object lhs, Object rhs)
  {
    PermissionInfo info1 = (PermissionInfo)lhs;
    PermissionInfo info2 = (PermissionInfo)rhs;
    CharSequence label1 = info1.loadLabel(this.packageManager);
    CharSequence label2 = info2.loadLabel(this.packageManager);
    return this.collator.compare(label1, label2);
  }
}
