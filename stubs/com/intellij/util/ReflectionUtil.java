// Stand-in for the host IDE (not rebuilt): com.intellij.util.ReflectionUtil.
package com.intellij.util;

public class ReflectionUtil {
}
