// Stand-in for the host IDE (not rebuilt): com.intellij.util.ThreeState.
package com.intellij.util;

public interface ThreeState {
}
