// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.components.ExpandMacroToPathMap.
package com.intellij.openapi.components;

public class ExpandMacroToPathMap {
}
