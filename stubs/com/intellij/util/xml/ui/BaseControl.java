// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.BaseControl.
package com.intellij.util.xml.ui;

public interface BaseControl {
}
