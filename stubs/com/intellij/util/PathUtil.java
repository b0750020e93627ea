// Stand-in for the host IDE (not rebuilt): com.intellij.util.PathUtil.
package com.intellij.util;

public class PathUtil {
}
