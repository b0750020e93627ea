// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.ComboControl.
package com.intellij.util.xml.ui;

public interface ComboControl {
}
