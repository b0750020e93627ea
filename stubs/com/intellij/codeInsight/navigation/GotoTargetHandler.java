// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.navigation.GotoTargetHandler.
package com.intellij.codeInsight.navigation;

public interface GotoTargetHandler {
}
