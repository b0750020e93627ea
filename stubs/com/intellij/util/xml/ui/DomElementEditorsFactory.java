// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomElementEditorsFactory.
package com.intellij.util.xml.ui;

public interface DomElementEditorsFactory {
}
