// Stand-in for the host IDE (not rebuilt): com.intellij.database.util.DasUtil.
package com.intellij.database.util;

public class DasUtil {
}
