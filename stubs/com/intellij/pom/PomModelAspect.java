// Stand-in for the host IDE (not rebuilt): com.intellij.pom.PomModelAspect.
package com.intellij.pom;

public interface PomModelAspect {
}
