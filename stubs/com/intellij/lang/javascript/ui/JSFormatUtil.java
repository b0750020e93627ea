// Stand-in for the host IDE (not rebuilt): com.intellij.lang.javascript.ui.JSFormatUtil.
package com.intellij.lang.javascript.ui;

public class JSFormatUtil {
}
