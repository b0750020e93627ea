// Stand-in for the host IDE (not rebuilt): com.intellij.CommonBundle.
package com.intellij;

public class CommonBundle {

  public static String getCancelButtonText() { return "Cancel"; }

  public static String getOkButtonText() { return "OK"; }
  public static String getCloseButtonText() { return "Close"; }
  public static String getErrorTitle() { return "Error"; }
  public static String getWarningTitle() { return "Warning"; }
}
