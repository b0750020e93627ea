// Stand-in for the host IDE (not rebuilt): com.intellij.util.ThreeState.
package com.intellij.util;

public enum ThreeState {
  YES, NO, UNSURE;

  public static ThreeState fromBoolean(boolean value) {
    return value ? YES : NO;
  }
}
