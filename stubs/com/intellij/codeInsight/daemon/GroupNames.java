// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.GroupNames.
package com.intellij.codeInsight.daemon;

public interface GroupNames {
}
