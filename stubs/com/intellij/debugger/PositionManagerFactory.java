// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.PositionManagerFactory.
package com.intellij.debugger;

public abstract class PositionManagerFactory {
  public abstract PositionManager createPositionManager(com.intellij.debugger.engine.DebugProcess process);
}
