// Stand-in for the host IDE (not rebuilt): com.intellij.application.options.ReplacePathToMacroMap.
package com.intellij.application.options;

public class ReplacePathToMacroMap {
}
