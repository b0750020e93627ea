// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.requests.ClassPrepareRequestor.
package com.intellij.debugger.requests;

public interface ClassPrepareRequestor {
  void processClassPrepare(com.intellij.debugger.engine.DebugProcess debuggerProcess, com.sun.jdi.ReferenceType referenceType);
}
