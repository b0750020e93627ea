// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.ScrollUtil.
package com.intellij.util.ui;

public class ScrollUtil {
}
