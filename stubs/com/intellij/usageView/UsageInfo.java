// Stand-in for the host IDE (not rebuilt): com.intellij.usageView.UsageInfo.
package com.intellij.usageView;

public class UsageInfo {
}
