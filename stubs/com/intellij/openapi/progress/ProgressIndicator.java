// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.progress.ProgressIndicator.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
}
