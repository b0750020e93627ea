// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomUIControl.
package com.intellij.util.xml.ui;

public interface DomUIControl {
}
