// Stand-in for the host IDE (not rebuilt): com.intellij.usageView.UsageViewUtil.
package com.intellij.usageView;

public class UsageViewUtil {
}
