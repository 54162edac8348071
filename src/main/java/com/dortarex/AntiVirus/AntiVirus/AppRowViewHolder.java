/*
 * Holds a row's icon, title and subtitle views, so a list adapter can reuse them without looking
 * them up again.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.widget.ImageView;
import android.widget.TextView;

final class AppRowViewHolder {
	ImageView icon;
	TextView title;
	TextView subtitle;
}
