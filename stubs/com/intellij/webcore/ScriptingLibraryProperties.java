// Stand-in for the host IDE (not rebuilt): com.intellij.webcore.ScriptingLibraryProperties.
package com.intellij.webcore;

public class ScriptingLibraryProperties {
}
