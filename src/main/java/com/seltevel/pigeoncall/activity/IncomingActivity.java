/*
 * Shows the caller's head, name and address for the call whose id arrives in the "CallerId" extra,
 * rings while the call is incoming, and turns taps into CallManager requests. CallManager's state
 * picks the buttons at start: answer and reject for state 2, hang-up otherwise. Messages from
 * CallManager reach the handler on the main looper once onResume has handed it over. They close
 * the screen, mark the call connected, redraw the buttons or report a failed request. Answering,
 * finishing and destroying all stop the ringing.
 */
package com.seltevel.pigeoncall.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.seltevel.pigeoncall.R;
import com.seltevel.pigeoncall.call.CallEntry;
import com.seltevel.pigeoncall.call.CallManager;
import com.seltevel.pigeoncall.util.Ringer;

/**
 * The call screen, for a call coming in (state 2) and for one placed or answered.
 */
public class IncomingActivity extends Activity implements View.OnClickListener {

    /**
     * One ringer per screen; answering, finishing and destroying each stop it.
     */
    private final Ringer ringer = new Ringer();
    /**
     * Read from the "CallerId" extra, 0 when absent; every request this screen makes carries it.
     */
    private int callId;
    // set once the other side accepts a placed call, or this side answers
    private boolean connected;
    private View answerButton;
    private View rejectButton;
    private View hangUpButton;

    /**
     * Messages 2, 4 and 5 close the screen; 3 marks the call connected so hang-up ends rather than
     * cancels; 241 carries a state as an Integer in obj to redraw the buttons; 242 shows a
     * failed-request toast; other codes are ignored.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                case 4:
                case 5:
                    finish();
                    break;
                case 3:
                    connected = true;
                    break;
                case 241:
                    showButtons((Integer) msg.obj);
                    break;
                case 242:
                    Toast.makeText(IncomingActivity.this, R.string.request_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_incoming);

        callId = getIntent().getIntExtra("CallerId", 0);
        CallEntry call = CallManager.getInstance().findCall(callId);
        // With no entry for the id, the caller views keep what the layout gives them.
        if (call != null) {
            ((ImageView) findViewById(R.id.CallerHeadImage)).setImageResource(call.head);
            ((TextView) findViewById(R.id.CallerName)).setText(call.name);
            ((TextView) findViewById(R.id.CallerAddress)).setText(call.address);
        }
        answerButton = findViewById(R.id.AnswerButton);
        rejectButton = findViewById(R.id.RejectButton);
        hangUpButton = findViewById(R.id.HangUpButton);
        answerButton.setOnClickListener(this);
        rejectButton.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);

        // Only an incoming call (state 2) rings; a placed call opens with the hang-up button
        // alone.
        int state = CallManager.getInstance().getState();
        if (state == 2) {
            ringer.start(this);
        }
        showButtons(state);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Done on each resume rather than once, as MainActivity also hands CallManager its own
        // handler in its onResume.
        CallManager.getInstance().setHandler(handler);
    }

    @Override
    public void finish() {
        // Stops the ringer on every finish, whether it comes from a message, a reject or a
        // hang-up.
        ringer.stop();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // also when the screen is recreated, as on rotation, without finish
        ringer.stop();
        super.onDestroy();
    }

    /**
     * Example: state 2 shows answer and reject and hides hang-up; state 1 or 3 shows hang-up only.
     */
    private void showButtons(int state) {
        boolean incoming = state == 2;
        answerButton.setVisibility(incoming ? View.VISIBLE : View.GONE);
        rejectButton.setVisibility(incoming ? View.VISIBLE : View.GONE);
        hangUpButton.setVisibility(incoming ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        CallManager manager = CallManager.getInstance();
        if (view == answerButton) {
            // The ringer stops and the call counts as connected only when CallManager accepts the
            // answer; on false the screen keeps ringing.
            if (manager.answerCall(callId)) {
                ringer.stop();
                connected = true;
            }
        } else if (view == rejectButton) {
            if (manager.rejectCall(callId)) {
                finish();
            }
        } else if (connected ? manager.endCall(callId) : manager.cancelCall(callId)) {
            finish();
        }
    }
}
