// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.util.RecursionManager.
package com.intellij.openapi.util;

public interface RecursionManager {
}
