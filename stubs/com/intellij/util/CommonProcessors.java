// Stand-in for the host IDE (not rebuilt): com.intellij.util.CommonProcessors.
package com.intellij.util;

public interface CommonProcessors {
}
