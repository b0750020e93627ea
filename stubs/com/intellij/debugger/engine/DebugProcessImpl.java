// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.DebugProcessImpl.
package com.intellij.debugger.engine;

public abstract class DebugProcessImpl implements DebugProcess {
}
