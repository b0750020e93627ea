// Stand-in for the host IDE (not rebuilt): com.intellij.pom.PomModel.
package com.intellij.pom;

public interface PomModel {
}
