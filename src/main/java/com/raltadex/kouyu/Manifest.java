/*
 * Holds the app's custom permission name as a compile-time string constant.
 */
package com.raltadex.kouyu;

public final class Manifest {
  public static final class permission {
    public static final String MIPUSH_RECEIVE = "com.raltadex.kouyu.permission.MIPUSH_RECEIVE";
  }
}
