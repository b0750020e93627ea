// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.DebuggerManagerEx.
package com.intellij.debugger;

public interface DebuggerManagerEx {
}
