// Stand-in for the host IDE (not rebuilt): com.intellij.debugger.engine.TopLevelParentClassProvider.
package com.intellij.debugger.engine;

public interface TopLevelParentClassProvider {
}
