// Stand-in for the host IDE (not rebuilt): com.intellij.execution.ExecutionBundle.
package com.intellij.execution;

public class ExecutionBundle {
  /** The host's own texts are not here: the stand-in answers with the key. */
  public static String message(String key, Object... params) {
    // The parameters are ignored too; the host's bundle formats them into the looked-up text.
    return key;
  }
}
