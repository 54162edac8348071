package com.dortarex.AntiVirus.util;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders PermissionInfo objects by their display labels, using the default locale's Collator. It
 * throws ClassCastException for other types.
 */
final class PermissionLabelComparator
  implements Comparator
{
  private final Collator collator = Collator.getInstance();
  private PackageManager packageManager;

  PermissionLabelComparator(PackageManager paramPackageManager)
  {
    this.packageManager = paramPackageManager;
  }

  public final int compare(Object paramObject1, Object paramObject2)
  {
    PermissionInfo localPermissionInfo1 = (PermissionInfo)paramObject1;
    PermissionInfo localPermissionInfo2 = (PermissionInfo)paramObject2;
    // Labels are loaded again on every comparison, so sorting calls the PackageManager many times.
    CharSequence localCharSequence1 = localPermissionInfo1.loadLabel(this.packageManager);
    CharSequence localCharSequence2 = localPermissionInfo2.loadLabel(this.packageManager);
    return this.collator.compare(localCharSequence1, localCharSequence2);
  }
}
