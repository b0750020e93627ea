// Stand-in for the host IDE (not rebuilt): com.intellij.util.ui.UIUtil.
package com.intellij.util.ui;

public class UIUtil {
}
