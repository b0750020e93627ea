// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.DebuggerManager.
package com.intellij.debugger;

public interface DebuggerManager {
  static DebuggerManager getInstance(com.intellij.openapi.project.Project project) {
    return com.intellij.openapi.components.impl.EmptyServices.create(DebuggerManager.class);
  }
  com.intellij.debugger.engine.DebugProcess getDebugProcess(com.intellij.execution.process.ProcessHandler processHandler);
}
