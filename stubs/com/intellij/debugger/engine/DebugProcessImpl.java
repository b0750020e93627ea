// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.DebugProcessImpl.
package com.intellij.debugger.engine;

public class DebugProcessImpl {
}
