// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.impl.DebuggerSession.
package com.intellij.debugger.impl;

public interface DebuggerSession {
  boolean isPaused();
  boolean isAttached();
}
