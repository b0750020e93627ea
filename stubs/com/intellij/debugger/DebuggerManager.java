// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.DebuggerManager.
package com.intellij.debugger;

public interface DebuggerManager {
}
