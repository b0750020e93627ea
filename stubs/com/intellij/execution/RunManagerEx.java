// Stand-in for the host IDE (not rebuilt): com.intellij.execution.RunManagerEx.
package com.intellij.execution;

public interface RunManagerEx {
}
