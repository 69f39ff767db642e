/*
 * Checks how VoipService responds to wifi, how NetUtils packs the MAC address, and what the Exit
 * menu item does. Wifi state is faked through Robolectric's ConnectivityManager and WifiManager
 * shadows and announced with a connectivity broadcast. The service's sdkStarted flag and the
 * listed address are read after that. Each test that binds the service builds MainActivity itself
 * and destroys it at the end.
 */
package com.seltevel.pigeoncall.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.seltevel.pigeoncall.RunApp;
import com.seltevel.pigeoncall.activity.MainActivity;
import com.seltevel.pigeoncall.util.NetUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

@RunWith(RobolectricTestRunner.class)
public class VoipServiceTest {

    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * Sets the wifi network info, sends CONNECTIVITY_ACTION, and idles the main looper so any
     * registered receiver runs before the caller checks.
     */
    private void setWifi(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, the type, subtype 0, available, and connected.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void wifiStartsTheSdkAndGivesThisDeviceItsAddress() throws Exception {
        VoipService service = RunApp.host();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // The wifi address is set before the broadcasts, so the started SDK and the list get
        // 10.0.0.5.
        shadowOf(info).setInetAddress(InetAddress.getByAddress(new byte[] {10, 0, 0, 5}));
        shadowOf((WifiManager) application.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        // Disconnected wifi leaves the SDK unstarted; connected wifi starts it, and this device's
        // row then shows the wifi address.
        setWifi(false);
        assertFalse(service.sdkStarted);
        setWifi(true);
        assertTrue(service.sdkStarted);
        assertTrue(RunApp.rows(main.get()).contains("robolectric 10.0.0.5"));
        main.destroy();
    }

    @Test
    public void macAddressPacksAllSixBytes() {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("01:02:03:04:05:06");
        shadowOf((WifiManager) application.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);

        // Each byte sits 8 bits above the one before, first byte lowest: 01 lands in bits 0 to 7
        // and 06 in bits 40 to 47, giving 0x060504030201.
        assertEquals(0x060504030201L, NetUtils.getMacAsLong(application));
    }

    @Test
    public void exitStopsTheService() {
        RunApp.host();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(main.get()).clickMenuItem(com.seltevel.pigeoncall.R.id.MenuExit);

        // Exit must stop VoipService itself, not only unbind it, and must finish the activity.
        assertEquals(VoipService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
        assertTrue(main.get().isFinishing());
        main.destroy();
    }
}
