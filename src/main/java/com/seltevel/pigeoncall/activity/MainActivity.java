/*
 * Lists the devices CallManager knows through a DeviceAdapter and places a call when a row is
 * tapped, opening the call screen only if the request succeeds. onCreate starts CallManager with
 * the application context. onDestroy stops it with false, while the Exit menu item stops it with
 * true and finishes. CallManager's messages reach this screen through the handler set on each
 * resume: 240 refreshes the list and 242 shows a failed-request toast. The rename dialog's OK
 * sends its text to CallManager as the new device name.
 */
package com.seltevel.pigeoncall.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.seltevel.pigeoncall.R;
import com.seltevel.pigeoncall.call.CallEntry;
import com.seltevel.pigeoncall.call.CallManager;
import com.seltevel.pigeoncall.ui.AboutDialog;
import com.seltevel.pigeoncall.ui.DeviceAdapter;
import com.seltevel.pigeoncall.ui.EditDialog;

/**
 * The device list; a tap on a row calls that device.
 */
public class MainActivity extends Activity implements AdapterView.OnItemClickListener, DialogInterface.OnClickListener {

    private DeviceAdapter adapter;
    /**
     * Kept so the dialog's OK handler can read the text typed into it; each rename replaces it.
     */
    private EditDialog nameDialog;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 240) {
                adapter.notifyDataSetChanged();
            } else if (msg.what == 242) {
                Toast.makeText(MainActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adapter = new DeviceAdapter(this);
        ListView list = findViewById(R.id.DeviceList);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        CallManager.getInstance().start(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        CallManager.getInstance().setHandler(handler);
        // Also redraws the list on return, in case it changed while this screen was away.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // unbinds only: the service keeps running
        CallManager.getInstance().stop(getApplicationContext(), false);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CallEntry entry = (CallEntry) adapter.getItem(position);
        // No call screen opens when makeCall returns false; the "CallerId" extra is the key
        // IncomingActivity reads.
        if (CallManager.getInstance().makeCall(entry.callId)) {
            Intent intent = new Intent(this, IncomingActivity.class);
            intent.putExtra("CallerId", entry.callId);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.MenuRename:
                // The field is set before show so onClick reads this dialog's text; the dialog
                // opens filled with the current device name, and this activity, passed to show,
                // handles its buttons.
                nameDialog = new EditDialog(this, getString(R.string.menu_rename), getString(R.string.rename_hint));
                nameDialog.setText(CallManager.getInstance().getDeviceName(this));
                nameDialog.show(this, getString(R.string.dlg_ok), getString(R.string.dlg_cancel));
                return true;
            case R.id.MenuAbout:
                new AboutDialog(this, getString(R.string.menu_about)).show();
                return true;
            case R.id.MenuExit:
                // Passes true where onDestroy passes false; VoipServiceTest checks that this stops
                // VoipService.
                CallManager.getInstance().stop(getApplicationContext(), true);
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The rename dialog's buttons: only OK renames, and either closes it. */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            CallManager.getInstance().updateDeviceName(nameDialog.getText());
        }
    }
}
