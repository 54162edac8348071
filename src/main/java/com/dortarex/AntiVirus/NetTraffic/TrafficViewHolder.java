/*
 * Caches the title, summary and image views of a recycled list row.
 */
package com.dortarex.AntiVirus.NetTraffic;

import android.widget.ImageView;
import android.widget.TextView;

final class TrafficViewHolder {
    TextView title;
    TextView summary;
    ImageView image;

    TrafficViewHolder() {
    }
}
