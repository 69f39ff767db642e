/*
 * Caches a device row's image and text views so DeviceAdapter can refill recycled rows without
 * looking them up.
 */
package com.seltevel.pigeoncall.ui;

import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	final DeviceAdapter adapter;
	ImageView headerImage;
	TextView  nameView;
	TextView  addressView;
	public ViewHolder(DeviceAdapter adapter) {
		this.adapter = adapter;
	}
}
