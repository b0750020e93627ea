// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.SourcePosition.
package com.intellij.debugger;

public interface SourcePosition {
}
