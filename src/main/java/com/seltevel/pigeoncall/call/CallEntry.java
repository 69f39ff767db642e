package com.seltevel.pigeoncall.call;

import com.seltevel.pigeoncall.ui.AvatarPool;

/**
 * One entry per call id, with its avatar handle taken at creation and a timestamp that expiry is
 * measured from.
 */
public class CallEntry
{
  public int callId;
  public String callerId;
  public String callerName;
  public int handle;
  public long lastUpdated;

  public CallEntry(int callId, String callerId, String callerName)
  {
    this.callId = callId;
    this.callerId = callerId;
    this.callerName = callerName;
    // The handle is assigned once, when the entry is created, and update never changes it.
    this.handle = AvatarPool.getInstance().assignHead(callId);
    this.lastUpdated = System.currentTimeMillis();
  }

  /**
   * An entry expires 10000 ms after its last update, so a device silent for more than 10 s becomes
   * removable.
   */
  public boolean isExpired()
  {
    return System.currentTimeMillis() - this.lastUpdated > 10000L;
  }

  // Returns true when the caller id or name changed; the timestamp is refreshed either way.
  public boolean update(String callerId, String callerName)
  {
    // Throws if the stored callerId or callerName is null; a null argument only counts as a
    // change.
    if ((this.callerId.equals(callerId)) && (this.callerName.equals(callerName)))
    {
      this.lastUpdated = System.currentTimeMillis();
      return false;
    }
    this.callerId = callerId;
    this.callerName = callerName;
    this.lastUpdated = System.currentTimeMillis();
    return true;
  }
}
