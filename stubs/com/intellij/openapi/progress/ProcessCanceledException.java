// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.progress.ProcessCanceledException.
package com.intellij.openapi.progress;

public class ProcessCanceledException extends RuntimeException {
}
