/*
 * Checks the main screen's device list, the rename and about dialogs, and two helpers behind the
 * list, AvatarPool and CallEntry. Each test binds a fresh VoipService and builds MainActivity,
 * then destroys it so the shared CallManager is unbound between tests. Rows are read through
 * RunApp.rows, which idles the main looper first so posted list refreshes are drawn.
 */
package com.seltevel.pigeoncall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.seltevel.pigeoncall.R;
import com.seltevel.pigeoncall.RunApp;
import com.seltevel.pigeoncall.call.CallEntry;
import com.seltevel.pigeoncall.call.CallManager;
import com.seltevel.pigeoncall.ui.AvatarPool;
import com.seltevel.pigeoncall.util.NetUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final CallManager manager = CallManager.getInstance();
    private ActivityController<MainActivity> main;
    private MainActivity activity;

    @Before
    public void setUp() {
        RunApp.host();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        activity = main.get();
    }

    @After
    public void tearDown() {
        main.destroy();
    }

    @Test
    public void startListsThisDevice() {
        // Under Robolectric, with no wifi address set, this device is listed as "robolectric" at
        // 0.0.0.0.
        assertTrue(RunApp.rows(activity).contains("robolectric 0.0.0.0"));
    }

    @Test
    public void reportedDeviceIsListedUntilSilentForOver10s() {
        manager.onDeviceUpdated(21, "Phone", "10.0.0.21");
        assertTrue(RunApp.rows(activity).contains("Phone 10.0.0.21"));

        // the entry's clock is the wall clock, which Robolectric does not move
        manager.findCall(21).lastUpdated -= 11000;
        // this device announces itself again, and the silent entry goes
        manager.onDeviceUpdated(2, "robolectric", "0.0.0.0");
        // Moved back 11000 ms, id 21's entry is past the 10 s limit, so it is gone once the next
        // update has run, while this device's row stays.
        assertFalse(RunApp.rows(activity).contains("Phone 10.0.0.21"));
        assertTrue(RunApp.rows(activity).contains("robolectric 0.0.0.0"));
    }

    @Test
    public void renameThroughTheDialog() {
        shadowOf(activity).clickMenuItem(R.id.MenuRename);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText edit = dialog.findViewById(R.id.DlgEditText);
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("robolectric", edit.getText().toString());
        // Clearing the text disables OK and typing a name enables it again, so an empty name can't
        // be confirmed.
        edit.setText("");
        assertFalse(ok.isEnabled());
        edit.setText("Kitchen");
        assertTrue(ok.isEnabled());

        // OK renames both the listed row and the name NetUtils reports.
        ok.performClick();
        assertTrue(RunApp.rows(activity).contains("Kitchen 0.0.0.0"));
        assertEquals("Kitchen", NetUtils.getDeviceName(activity));
    }

    @Test
    public void aboutShowsTheVersion() {
        shadowOf(activity).clickMenuItem(R.id.MenuAbout);
        TextView version = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.VersionText);
        // The about dialog's version line, in the app's own wording, with version 1.0.
        assertEquals("版本号 ：   1.0", version.getText().toString());
    }

    @Test
    public void avatarPoolGivesNineHeadsThenTheDefault() throws Exception {
        // The constructor is not public, so reflection builds a pool of the test's own.
        Constructor<AvatarPool> constructor = AvatarPool.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        AvatarPool pool = constructor.newInstance();
        Set<Integer> heads = new HashSet<>();
        // Ids 0 to 8 take nine distinct heads, none of them the default; id 9, the tenth, gets the
        // default.
        for (int id = 0; id < 9; id++) {
            heads.add(pool.assignHead(id));
        }
        assertEquals(9, heads.size());
        assertFalse(heads.contains(R.drawable.head_default));
        assertEquals(R.drawable.head_default, pool.assignHead(9));
        // Asking again for id 4 returns the head it already has, neither a new one nor the
        // default.
        assertEquals(pool.assignHead(4), pool.assignHead(4));
        assertNotEquals(R.drawable.head_default, pool.assignHead(4));
    }

    @Test
    public void entryUpdateReportsOnlyARealChange() {
        CallEntry entry = new CallEntry(30, "Name", "10.0.0.30");
        // update returns false when name and address are unchanged and true when either differs.
        assertFalse(entry.update("Name", "10.0.0.30"));
        assertTrue(entry.update("Other", "10.0.0.30"));
        assertTrue(entry.update("Other", "10.0.0.31"));
    }
}
