package com.seltevel.pigeoncall.call;

import com.seltevel.pigeoncall.ui.AvatarPool;

/**
 * One entry per call id, with its head image taken at creation and a timestamp that expiry is
 * measured from.
 */
public class CallEntry
{
  public int callId;
  public String name;
  public String address;
  public int head;
  public long lastUpdated;

  public CallEntry(int callId, String name, String address)
  {
    this.callId = callId;
    this.name = name;
    this.address = address;
    // The head is assigned once, when the entry is created, and update never changes it.
    this.head = AvatarPool.getInstance().assignHead(callId);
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
  public boolean update(String name, String address)
  {
    // Throws if the stored name or address is null; a null argument only counts as a
    // change.
    if ((this.name.equals(name)) && (this.address.equals(address)))
    {
      this.lastUpdated = System.currentTimeMillis();
      return false;
    }
    this.name = name;
    this.address = address;
    this.lastUpdated = System.currentTimeMillis();
    return true;
  }
}
