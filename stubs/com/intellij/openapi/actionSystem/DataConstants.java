// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.actionSystem.DataConstants.
package com.intellij.openapi.actionSystem;

public class DataConstants {
  public static final String HELP_ID = "helpId";
  public static final String DOMINANT_HINT_AREA_RECTANGLE = "dominant.hint.rectangle";
}
