// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PropertyUtil.
package com.intellij.psi.util;

public class PropertyUtil {
}
