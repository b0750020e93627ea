// Stand-in for the host IDE (not rebuilt): com.intellij.util.SequentialTask.
package com.intellij.util;

public interface SequentialTask {
  void prepare();

  boolean isDone();

  boolean iteration();

  void stop();
}
