package com.nornerex.ages;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
