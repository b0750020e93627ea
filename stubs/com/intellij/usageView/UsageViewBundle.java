// Stand-in for the host IDE (not rebuilt): com.intellij.usageView.UsageViewBundle.
package com.intellij.usageView;

public class UsageViewBundle {
}
