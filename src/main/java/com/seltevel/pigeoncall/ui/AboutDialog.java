/*
 * Shows a non-cancelable dialog with the app's version name, built once from the dialog_about
 * layout and reused on later show calls.
 */
package com.seltevel.pigeoncall.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltevel.pigeoncall.R;

public class AboutDialog implements DialogInterface.OnClickListener {
	
	protected Context context;
	protected AlertDialog.Builder builder;
	protected AlertDialog dialog;
	
	public AboutDialog(Context context, String title) {
		this.context = context;
		this.builder = new AlertDialog.Builder(context);
		
		// An empty title leaves the dialog without one; any other value, null included, is passed
		// to setTitle.
		if (!"".equals(title)) {
			builder.setTitle(title);
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_about, null);
        
        TextView versionText = contentView.findViewById(R.id.VersionText);
        versionText.setText(getVersionText());        		
		
		builder.setView(contentView);
	}
	
	private String getVersionText() {
		PackageManager packageManager = context.getPackageManager();
		String versionText;
		
		try {
			PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
			// Reads this package's versionName; if the package cannot be found, the exception is
			// logged and a fixed fallback text is shown.
			versionText = "版本号 ：   " + info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionText = "版本号未知";
		}		
		return versionText;
	}
	
	public void show() {
		if (dialog != null) {
			dialog.show();
		} else {
			// The button and dialog are made on the first call only. With cancel disabled, OK is
			// the only way out, and AlertDialog dismisses itself on a button click even though
			// onClick does nothing.
			builder.setPositiveButton(context.getString(R.string.dlg_ok), this);
			dialog = builder.create();
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
