/*
 * Feeds the device list straight from the CallManager singleton: count, items and ids are read
 * from it on every call, so rows show its contents as of the view's latest query. Each row shows
 * an entry's head image, name and address.
 */
package com.seltevel.pigeoncall.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.seltevel.pigeoncall.R;
import com.seltevel.pigeoncall.call.CallEntry;
import com.seltevel.pigeoncall.call.CallManager;

public class DeviceAdapter extends BaseAdapter {
	
	private Context context;
	
	public DeviceAdapter(Context context) {
		this.context  = context; 
	}

	@Override
	public int getCount() {
		return CallManager.getInstance().getCallCount();
	}

	@Override
	public Object getItem(int position) {
		return CallManager.getInstance().getCall(position);
	}

	@Override
	public long getItemId(int position) {
		CallEntry entry = (CallEntry)getItem(position);
		// The callId serves as the row id.
		return entry.callId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A row is inflated only when no recycled view is given, and its child views are cached in
		// a ViewHolder kept as the view's tag.
		if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_device, null, false);
            
            ViewHolder holder = new ViewHolder(this);
            holder.headerImage = convertView.findViewById(R.id.DeviceHeaderImage);
            holder.nameView    = convertView.findViewById(R.id.DeviceName);
            holder.addressView = convertView.findViewById(R.id.DeviceAddress);

            convertView.setTag(holder);
        }    	
    	
        CallEntry entry = (CallEntry)getItem(position);
        // A null entry leaves the recycled row showing its previous data.
        if (entry != null) {
        	ViewHolder holder = (ViewHolder)convertView.getTag();
        	holder.headerImage.setImageResource(entry.head);
        	holder.nameView.setText(entry.name);
        	holder.addressView.setText(entry.address);
        }
		
		return convertView;
	}
}
