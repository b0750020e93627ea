// Stand-in for the host IDE (not rebuilt): com.intellij.webcore.ScriptingFrameworkDescriptor.
package com.intellij.webcore;

public interface ScriptingFrameworkDescriptor {
}
