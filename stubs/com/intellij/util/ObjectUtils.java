// Stand-in for the host IDE (not rebuilt): com.intellij.util.ObjectUtils.
package com.intellij.util;

public class ObjectUtils {
}
