package com.seltevel.pigeoncall.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.a.s;
import android.support.v7.a.t;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.seltevel.pigeoncall.R;

public class AboutDialog implements DialogInterface.OnClickListener {
	
	protected Context context;
	protected t builder;
	protected s dialog;
	
	public AboutDialog(Context context, String title) {
		this.context = context;
		this.builder = new t(context);
		
		// An empty title leaves the builder without a title. A null title still gets set.
		if (!"".equals(title)) {
			builder.a(title);
		}
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_about, null);
        
        TextView versionText = (TextView)contentView.findViewById(R.id.VersionText);
        versionText.setText(getVersionText());        		
		
		builder.b(contentView);
	}
	
	private String getVersionText() {
		PackageManager packageManager = context.getPackageManager();
		String versionText;
		
		try {
			PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
			// The version shown is the versionName from this app's own package info.
			versionText = "版本号 ：   " + info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionText = "版本号未知";
		}		
		return versionText;
	}
	
	public void show() {
		// The dialog is built once on the first show and reused after that, so the OK button is
		// only added one time.
		if (dialog != null) {
			dialog.show();
		} else {
			builder.a(context.getString(R.string.dlg_ok), this);
			dialog = builder.b();
			// Not cancelable, so only the button closes the dialog.
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
