// Stand-in for the host IDE (not rebuilt): com.intellij.ui.TableUtil.
package com.intellij.ui;

public class TableUtil {
}
