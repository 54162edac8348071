/*
 * Caches the five views of a per-app traffic row so recycled rows skip lookups.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.widget.ImageView;
import android.widget.TextView;

final class AppViewHolder {
    ImageView icon;
    TextView name;
    TextView total;
    TextView upload;
    TextView download;
}
