// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.evaluation.EvaluateException.
package com.intellij.debugger.engine.evaluation;

public class EvaluateException extends Exception {
  public EvaluateException(String message) {
    super(message);
  }
}
