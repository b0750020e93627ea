// Stand-in for the host IDE (not rebuilt): com.intellij.util.SequentialTask.
package com.intellij.util;

public interface SequentialTask {
}
