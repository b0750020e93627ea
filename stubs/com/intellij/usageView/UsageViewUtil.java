// Stand-in for the host IDE (not rebuilt): com.intellij.usageView.UsageViewUtil.
package com.intellij.usageView;

public class UsageViewUtil {
  public static UsageInfo[] toUsageInfoArray(java.util.Collection<? extends UsageInfo> collection) {
    return collection.toArray(new UsageInfo[collection.size()]);
  }
}
