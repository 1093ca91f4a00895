package com.dalrevo.guard;

/**
 * The constants an Android build generates for the app module (this build has no such step).
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String APPLICATION_ID = "com.dalrevo.guard";
  public static final String BUILD_TYPE = "debug";
}
