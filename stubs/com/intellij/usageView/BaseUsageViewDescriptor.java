// Stand-in for the host IDE (not rebuilt): com.intellij.usageView.BaseUsageViewDescriptor.
package com.intellij.usageView;

public class BaseUsageViewDescriptor {
}
