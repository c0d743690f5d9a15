package com.obnerix.christmaswallpaper2015;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
