/*
 * Text input dialog whose positive button is enabled only while the text is non-empty. The dialog
 * is created on the first show call and reused after that; getText and setText work on the same
 * EditText before and after it is shown.
 */
package com.seltevel.pigeoncall.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.seltevel.pigeoncall.R;

public class EditDialog implements TextWatcher{
	
	protected Context      context;
	protected AlertDialog.Builder builder;
	protected AlertDialog dialog;
	protected EditText editText;
	
	public EditDialog(Context context, String title, String hintText) {
		this.context = context;
		this.builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_edittext, null);
        
        editText = contentView.findViewById(R.id.DlgEditText);
        editText.setHint(hintText);
	    
		builder.setView(contentView);
	}

	public String getText() {
		return editText.getText().toString();
	}
	
	public void show(DialogInterface.OnClickListener positiveListener, String positiveText, String negativeText) {
		if (dialog != null) {
			dialog.show();
		} else {
			builder.setPositiveButton(positiveText, positiveListener);
			// Both buttons share one listener, which tells them apart by the which argument it
			// receives.
			builder.setNegativeButton(negativeText, positiveListener);			
			dialog = builder.create();
			dialog.setCancelable(false);
			dialog.show();
			
			// getButton returns the button only once the dialog is shown, so the first state is
			// set after show, from any text put in by setText beforehand.
			if ("".equals(getText())) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			}
			// Added here, so afterTextChanged only runs once the dialog and its buttons exist.
			editText.addTextChangedListener(this);
		}
	}

	public void setText(String text) {
		editText.setText(text, TextView.BufferType.EDITABLE);
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		if (dialog != null) {
			if ("".equals(s.toString())) {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(false);
			} else {
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s,int start,int count,int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
