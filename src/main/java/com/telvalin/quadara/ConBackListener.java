/*
 * Callback that receives a code, a message and a JSON string when a call finishes.
 */
package com.telvalin.quadara;

public abstract interface ConBackListener
{
  public abstract void onSucceed(int code, String msg, String json);
}
