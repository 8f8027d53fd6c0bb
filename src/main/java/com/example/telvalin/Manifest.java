/*
 * Holds the name of the app's JPush message permission as a constant.
 */
package com.example.telvalin;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.example.telvalin.permission.JPUSH_MESSAGE";
  }
}
