// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.DebuggerManagerEx.
package com.intellij.debugger;

public interface DebuggerManagerEx {
  static com.intellij.debugger.DebuggerManagerEx getInstanceEx(com.intellij.openapi.project.Project p0) { return com.intellij.openapi.components.impl.EmptyServices.create(DebuggerManagerEx.class); }
  /**
   * Null for every handler in this stub, unlike the IDE's debugger manager.
   */
  default com.intellij.debugger.engine.DebugProcess getDebugProcess(com.intellij.execution.process.ProcessHandler p0) { return null; }
  default com.intellij.debugger.impl.DebuggerSession getSession(com.intellij.debugger.engine.DebugProcess p0) { return null; }
}
