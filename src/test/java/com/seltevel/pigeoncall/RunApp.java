package com.seltevel.pigeoncall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevel.pigeoncall.activity.MainActivity;
import com.seltevel.pigeoncall.service.VoipService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric, its host here, and prints the main screen:
 * {@code mvn -q test -Dtest=RunApp}.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    /** The host's part: Robolectric creates no service, so VoipService is made here and bound. */
    public static VoipService host() {
        // Call this before building MainActivity, whose onCreate starts CallManager. A bind to
        // VoipService then gets this service's binder.
        Application application = RuntimeEnvironment.getApplication();
        VoipService service = Robolectric.buildService(VoipService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, VoipService.class), service.onBind(null));
        return service;
    }

    /** Each row of the device list as its name and address. */
    public static List<String> rows(Activity activity) {
        // Pending main-looper work runs first, so list updates posted by the manager have reached
        // the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.DeviceList);
        List<String> rows = new ArrayList<>();
        // Only rows laid out as children are counted, not items scrolled out of view.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.DeviceName)).getText() + " "
                    + ((TextView) row.findViewById(R.id.DeviceAddress)).getText());
        }
        return rows;
    }

    @Test
    public void run() {
        host();
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println(activity.getTitle());
        for (String row : rows(activity)) {
            System.out.println("  " + row);
        }
    }
}
