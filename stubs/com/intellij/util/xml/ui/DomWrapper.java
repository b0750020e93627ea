// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomWrapper.
package com.intellij.util.xml.ui;

public interface DomWrapper<T> {
}
