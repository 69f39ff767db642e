/*
 * Drives whole calls through the main screen, the call screen and CallManager, playing the other
 * phone by calling CallManager's listener methods such as onMakeCall, onAcceptCall and
 * onRefuseCall directly. Every test but the first starts the app with a bound VoipService. It then
 * checks CallManager's state and whether the call screen finished after each tap or event. All
 * tests share the one CallManager instance, and each idle runs the main looper so posted messages
 * reach the screens before the next assertion.
 */
package com.seltevel.pigeoncall.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltevel.pigeoncall.R;
import com.seltevel.pigeoncall.RunApp;
import com.seltevel.pigeoncall.call.CallEntry;
import com.seltevel.pigeoncall.call.CallManager;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// Names sort in run order: the first test needs a CallManager that has never been bound (each test
// class runs in a JVM of its own).
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CallsTest {

    /**
     * The singleton, so its state carries from test to test within this class.
     */
    private final CallManager manager = CallManager.getInstance();
    private ActivityController<MainActivity> main;

    private MainActivity startApp() {
        // the ringtone that Ringer plays, as Robolectric's media player needs to be told of it
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)), new ShadowMediaPlayer.MediaInfo());
        // The service must be registered for binding before MainActivity's onCreate starts
        // CallManager.
        RunApp.host();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs what startup posted before the test goes on.
        idle(0);
        return main.get();
    }

    @After
    public void tearDown() {
        // Null when a test never started the app; otherwise destroying it unbinds CallManager, so
        // the next startApp binds afresh.
        if (main != null) {
            main.destroy();
        }
    }

    /**
     * idleFor also moves the main looper's clock, so delayed tasks falling due within the time run
     * too.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static IncomingActivity open(Intent intent) {
        // Fails the test if the started intent names any screen other than IncomingActivity.
        assertEquals(IncomingActivity.class.getName(), intent.getComponent().getClassName());
        IncomingActivity screen = Robolectric.buildActivity(IncomingActivity.class, intent).setup().get();
        idle(0);
        return screen;
    }

    private static void click(IncomingActivity screen, int id) {
        screen.findViewById(id).performClick();
        idle(0);
    }

    private static boolean vibrating(Context context) {
        // Reads Robolectric's shadow vibrator, so it reflects whatever Ringer started or stopped.
        return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    /** The other phone calls this one, and the call screen that CallManager starts opens. */
    private IncomingActivity ringIn(int callId) {
        // onMakeCall is a call arriving from the other phone; CallManager starts the call screen
        // from the application, where getNextStartedActivity finds it.
        manager.onMakeCall(callId);
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Taps the device's row on the main screen and opens the call screen it starts. */
    private static IncomingActivity placeCall(MainActivity activity, int callId) {
        // Needs the row drawn, since getChildAt gives null for a row not laid out; hence the idle
        // after onDeviceUpdated in the caller.
        ListView list = activity.findViewById(R.id.DeviceList);
        for (int position = 0; position < list.getCount(); position++) {
            if (((CallEntry) list.getItemAtPosition(position)).callId == callId) {
                // The callId goes in as the row id, and the click reaches
                // MainActivity.onItemClick, which calls makeCall.
                list.performItemClick(list.getChildAt(position), position, callId);
            }
        }
        return open(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void answerWithNoServiceBoundFails() {
        List<Integer> posted = new ArrayList<>();
        // The callback records each message code; the handler is set before any service is bound.
        manager.setHandler(new Handler(Looper.getMainLooper(), message -> posted.add(message.what)));
        int state = manager.getState();

        // With nothing bound, answerCall returns false, posts 242 and leaves the state as it was.
        assertFalse(manager.answerCall(5));
        idle(0);
        assertTrue(posted.contains(242));
        assertEquals(state, manager.getState());
    }

    @Test
    public void incomingCallRingsIsAnsweredAndHungUp() {
        startApp();
        manager.onDeviceUpdated(7, "Pixel", "10.0.0.7");
        List<ShadowMediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        IncomingActivity screen = ringIn(7);
        assertEquals("Pixel", ((TextView) screen.findViewById(R.id.CallerName)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.HangUpButton).getVisibility());

        // After two seconds of ringing the vibrator must be on.
        idle(2000);
        assertTrue(vibrating(screen));
        // Answering moves the state to 1; two seconds later vibration is off and the first media
        // player created, the ringtone's, has reached END.
        click(screen, R.id.AnswerButton);
        assertEquals(1, manager.getState());
        idle(2000);
        assertFalse(vibrating(screen));
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());

        assertEquals(View.VISIBLE, screen.findViewById(R.id.HangUpButton).getVisibility());
        // Hang-up on a connected call ends it, giving state 4 and a finishing screen.
        click(screen, R.id.HangUpButton);
        assertEquals(4, manager.getState());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void incomingCallRejectedOrCancelledByCaller() {
        startApp();
        manager.onDeviceUpdated(8, "Tab", "10.0.0.8");
        IncomingActivity screen = ringIn(8);
        // Rejecting also gives state 4 and closes the screen; the same id can then ring again.
        click(screen, R.id.RejectButton);
        assertEquals(4, manager.getState());
        assertTrue(screen.isFinishing());

        screen = ringIn(8);
        idle(2000);
        // The caller cancels after two seconds of ringing; the screen finishes, and as finish
        // stops the ringer, vibration ends.
        manager.onCancelCall(8);
        idle(2000);
        assertTrue(screen.isFinishing());
        assertFalse(vibrating(screen));
    }

    @Test
    public void placedCallIsCancelledEndedOrRefused() {
        MainActivity activity = startApp();
        manager.onDeviceUpdated(9, "Desk", "10.0.0.9");
        // Lets the list redraw so placeCall finds the new row.
        idle(0);

        IncomingActivity screen = placeCall(activity, 9);
        // A placed call not yet accepted is in state 3 and shows hang-up; tapping it cancels,
        // giving state 4.
        assertEquals(3, manager.getState());
        click(screen, R.id.HangUpButton);
        assertEquals(4, manager.getState());
        assertTrue(screen.isFinishing());

        screen = placeCall(activity, 9);
        manager.onAcceptCall(9);
        // Delivers what onAcceptCall posted before the tap, so the tap ends the call rather than
        // cancelling it.
        idle(0);
        click(screen, R.id.HangUpButton);
        assertEquals(4, manager.getState());
        assertTrue(screen.isFinishing());

        screen = placeCall(activity, 9);
        manager.onAcceptCall(9);
        // The other phone accepts, then ends; the screen closes with state 4.
        manager.onEndCall(9);
        idle(0);
        assertEquals(4, manager.getState());
        assertTrue(screen.isFinishing());

        screen = placeCall(activity, 9);
        // A refusal with reason 0 leaves state 6 and reason 1 leaves state 5; the screen finishes
        // either way.
        manager.onRefuseCall(9, 0);
        idle(0);
        assertEquals(6, manager.getState());
        assertTrue(screen.isFinishing());

        screen = placeCall(activity, 9);
        manager.onRefuseCall(9, 1);
        idle(0);
        assertEquals(5, manager.getState());
        assertTrue(screen.isFinishing());
    }
}
