// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.progress.ProgressManager.
package com.intellij.openapi.progress;

public interface ProgressManager {
}
