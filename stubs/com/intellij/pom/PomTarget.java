// Stand-in for the host IDE (not rebuilt): com.intellij.pom.PomTarget.
package com.intellij.pom;

public interface PomTarget {
}
