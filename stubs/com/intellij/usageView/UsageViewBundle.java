// Stand-in for the host IDE (not rebuilt): com.intellij.usageView.UsageViewBundle.
package com.intellij.usageView;

public class UsageViewBundle {
  public static String getReferencesString(int usagesCount, int filesCount) { return usagesCount + " references in " + filesCount + " files"; }
}
