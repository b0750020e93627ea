// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.JVMName.
package com.intellij.debugger.engine;

public interface JVMName {
  String getName(DebugProcessImpl process) throws com.intellij.debugger.engine.evaluation.EvaluateException;
}
