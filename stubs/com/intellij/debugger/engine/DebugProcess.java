// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.DebugProcess.
package com.intellij.debugger.engine;

public interface DebugProcess {
  com.intellij.openapi.project.Project getProject();

  com.intellij.psi.search.GlobalSearchScope getSearchScope();

  com.intellij.debugger.engine.jdi.VirtualMachineProxy getVirtualMachineProxy();

  com.intellij.debugger.requests.RequestManager getRequestsManager();

  com.intellij.debugger.PositionManager getPositionManager();
}
