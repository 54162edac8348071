/*
 * Caches a row's title view so the adapter can reuse it.
 */
package com.dortarex.AntiVirus.AntiVirus;

import android.widget.TextView;

final class TitleViewHolder {
	TextView title;	
}
