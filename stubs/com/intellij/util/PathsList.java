// Stand-in for the host IDE (not rebuilt): com.intellij.util.PathsList.
package com.intellij.util;

public class PathsList {
}
