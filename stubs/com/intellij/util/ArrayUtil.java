// Stand-in for the host IDE (not rebuilt): com.intellij.util.ArrayUtil.
package com.intellij.util;

public class ArrayUtil {
}
