// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.DebugProcess.
package com.intellij.debugger.engine;

public interface DebugProcess {
}
