/*
 * Keeps one shared list of calls fed by device-update callbacks, and relays both remote call
 * events and local call commands to a Handler as Messages. start registers this object as device
 * and event listener on the service connector and binds the service, and stop detaches both
 * listeners. Each local command fetches the connector's control; a missing control or a false
 * result posts message 242 with no payload, and success goes through setState, which stores the
 * state and posts 241. Remote events act only on call ids already in the list. start must run
 * before onMakeCall, because the incoming screen is launched from the stored context.
 */
package com.seltevel.pigeoncall.call;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.seltevel.pigeoncall.activity.IncomingActivity;
import com.seltevel.pigeoncall.util.NetUtils;
import com.seltevel.pigeoncall.service.VoipControl;
import com.seltevel.pigeoncall.service.VoipService;
import com.seltevel.pigeoncall.service.VoipServiceConnector;
import com.seltevel.voip.sdk.DeviceUpdateListener;
import com.seltevel.voip.sdk.VoipEventListener;

import java.util.Iterator;
import java.util.LinkedList;

public class CallManager
  implements DeviceUpdateListener, VoipEventListener
{
  /**
   * Created eagerly, so every caller shares one call list, state and connector.
   */
  private static final CallManager instance = new CallManager();
  public static final String TAG = CallManager.class.getSimpleName();
  /**
   * Kept in insertion order, which getCall indexes into; entries are added and dropped only in
   * onDeviceUpdated.
   */
  private LinkedList<CallEntry> calls;
  private Context context;
  private Handler handler;
  private VoipServiceConnector serviceConnector;
  private boolean started;
  /**
   * The values set in this file run from 0 to 6; 4 is shared by reject, end and cancel, and by the
   * remote cancel and end events.
   */
  private int state;

  private CallManager()
  {
    this.serviceConnector = new VoipServiceConnector();
    this.state = 0;
    this.started = false;
    this.calls = new LinkedList<>();
  }

  public static CallManager getInstance()
  {
    return instance;
  }

  /**
   * Only an index at or past the size yields null; a negative index goes on to LinkedList.get,
   * which throws.
   */
  public CallEntry getCall(int index)
  {
    if (index >= this.calls.size())
      return null;
    return this.calls.get(index);
  }

  @Override
  public void onRefuseCall(int callId, int reason)
  {
    CallEntry call = findCall(callId);
    if (call != null)
    {
      // Reason 0 gives state 6 and any other reason 5; the state message 241 is posted before
      // message 4.
      if (reason == 0)
        setState(6);
      else
        setState(5);
      sendMessage(4, call);
    }
  }

  /**
   * With no handler set the message is dropped, not held for later.
   */
  protected void sendMessage(int what, Object obj)
  {
    if (this.handler != null)
    {
      Message message = new Message();
      message.what = what;
      message.obj = obj;
      this.handler.sendMessage(message);
    }
  }

  /**
   * Example: an existing entry whose values are unchanged, while no entry has expired, posts
   * nothing; if some other entry has expired, it is removed and 240 is still posted. The entry
   * just created or updated has a fresh timestamp, so it is never the one removed.
   */
  @Override
  public void onDeviceUpdated(int callId, String name, String address)
  {
    boolean notify = true;
    CallEntry call = findCall(callId);
    boolean changed;
    if (call == null)
    {
      call = new CallEntry(callId, name, address);
      this.calls.add(call);
      changed = true;
    }
    else
    {
      changed = call.update(name, address);
    }
    // Drops at most one expired entry; a removal always counts as a change.
    Iterator<CallEntry> iterator = this.calls.iterator();
    while (true)
    {
      if (!iterator.hasNext())
      {
        notify = changed;
        break;
      }
      CallEntry other = iterator.next();
      if (other.isExpired())
      {
        // The loop breaks straight after modifying the list, so the iterator is not advanced
        // again.
        this.calls.remove(other);
        break;
      }
    }
    if (notify)
      sendMessage(240, call);
  }

  public void setHandler(Handler handler)
  {
    this.handler = handler;
  }

  public void updateDeviceName(String value)
  {
    VoipControl control = this.serviceConnector.getControl();
    if (control != null)
      control.updateDeviceName(value);
  }

  /**
   * started is set before binding, so if startAndBind fails, later calls still return true without
   * binding again; the context is kept for showIncomingScreen.
   */
  public boolean start(Context context)
  {
    if (!this.started)
    {
      this.context = context;
      this.serviceConnector.setDeviceListener(this);
      this.serviceConnector.setEventListener(this);
      this.started = true;
      return this.serviceConnector.startAndBind(context, VoipService.class);
    }
    return true;
  }

  /**
   * Always returns true; stopService picks stopping the service over only unbinding, and the
   * stored context is left in place.
   */
  public boolean stop(Context context, boolean stopService)
  {
    if (this.started)
    {
      this.serviceConnector.setDeviceListener(null);
      this.serviceConnector.setEventListener(null);
      if (stopService)
        this.serviceConnector.stopService(context, VoipService.class);
      else
        this.serviceConnector.unbind(context);
      this.started = false;
    }
    return true;
  }

  public int getCallCount()
  {
    return this.calls.size();
  }

  public CallEntry findCall(int callId)
  {
    Iterator<CallEntry> iterator = this.calls.iterator();
    while (iterator.hasNext())
    {
      CallEntry call = iterator.next();
      if (callId == call.callId)
        return call;
    }
    return null;
  }

  public String getDeviceName(Context context)
  {
    return NetUtils.getDeviceName(context);
  }

  public int getState()
  {
    return this.state;
  }

  public boolean answerCall(int callId)
  {
    VoipControl control = this.serviceConnector.getControl();
    // Short-circuit order means a null control is never called.
    if ((control == null) || (!control.acceptCall(callId)))
    {
      sendMessage(242, null);
      return false;
    }
    setState(1);
    return true;
  }

  public boolean rejectCall(int callId)
  {
    VoipControl control = this.serviceConnector.getControl();
    if ((control == null) || (!control.refuseCall(callId)))
    {
      sendMessage(242, null);
      return false;
    }
    setState(4);
    return true;
  }

  public boolean makeCall(int callId)
  {
    VoipControl control = this.serviceConnector.getControl();
    if ((control == null) || (!control.makeCall(callId)))
    {
      sendMessage(242, null);
      return false;
    }
    setState(3);
    return true;
  }

  public boolean endCall(int callId)
  {
    VoipControl control = this.serviceConnector.getControl();
    if ((control == null) || (!control.endCall(callId)))
    {
      sendMessage(242, null);
      return false;
    }
    setState(4);
    return true;
  }

  public boolean cancelCall(int callId)
  {
    VoipControl control = this.serviceConnector.getControl();
    if ((control == null) || (!control.cancelCall(callId)))
    {
      sendMessage(242, null);
      return false;
    }
    setState(4);
    return true;
  }

  /**
   * The incoming screen is started before state 2 and message 1 are posted.
   */
  @Override
  public void onMakeCall(int callId)
  {
    CallEntry call = findCall(callId);
    if (call != null)
    {
      showIncomingScreen(callId);
      setState(2);
      sendMessage(1, call);
    }
  }

  @Override
  public void onCancelCall(int callId)
  {
    CallEntry call = findCall(callId);
    if (call != null)
    {
      setState(4);
      sendMessage(2, call);
    }
  }

  @Override
  public void onAcceptCall(int callId)
  {
    CallEntry call = findCall(callId);
    if (call != null)
    {
      setState(3);
      sendMessage(3, call);
    }
  }

  @Override
  public void onEndCall(int callId)
  {
    CallEntry call = findCall(callId);
    if (call != null)
    {
      setState(4);
      sendMessage(5, call);
    }
  }

  /**
   * Posts 241 on every call, even when the state has not changed.
   */
  protected void setState(int state)
  {
    this.state = state;
    sendMessage(241, Integer.valueOf(state));
  }

  protected void showIncomingScreen(int callId)
  {
    Intent intent = new Intent(this.context, IncomingActivity.class);
    // Android requires this flag to start an activity from a context that is not an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // The extra holds the numeric call id, not the name string.
    intent.putExtra("CallerId", callId);
    this.context.startActivity(intent);
  }
}
