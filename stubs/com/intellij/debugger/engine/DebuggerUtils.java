// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.DebuggerUtils.
package com.intellij.debugger.engine;

public class DebuggerUtils {
}
