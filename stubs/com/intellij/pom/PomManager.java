// Stand-in for the host IDE (not rebuilt): com.intellij.pom.PomManager.
package com.intellij.pom;

public interface PomManager {
}
