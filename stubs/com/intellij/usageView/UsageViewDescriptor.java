// Stand-in for the host IDE (not rebuilt): com.intellij.usageView.UsageViewDescriptor.
package com.intellij.usageView;

public interface UsageViewDescriptor {
}
