// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.impl.GenericDebuggerRunnerSettings.
package com.intellij.debugger.impl;

public interface GenericDebuggerRunnerSettings {
}
