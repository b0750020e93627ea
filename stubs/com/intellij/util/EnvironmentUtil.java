// Stand-in for the host IDE (not rebuilt): com.intellij.util.EnvironmentUtil.
package com.intellij.util;

public class EnvironmentUtil {
}
