// Stand-in for the host IDE (not rebuilt): com.intellij.util.IconUtil.
package com.intellij.util;

public class IconUtil {
}
