// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.progress.Task.
package com.intellij.openapi.progress;

public interface Task {
}
