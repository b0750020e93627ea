// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.progress.ProgressIndicator.
package com.intellij.openapi.progress;

public interface ProgressIndicator {
  void setIndeterminate(boolean indeterminate);
  void setText(String text);
  void setText2(String text);
  void setFraction(double fraction);
  void checkCanceled() throws ProcessCanceledException;
  /**
   * Defaults to never cancelled; the IDE interface leaves it abstract.
   */
  default boolean isCanceled() { return false; }
  default void start() { }
  default void stop() { }
  default void cancel() { }
}
