package com.example.e_signature;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
}
