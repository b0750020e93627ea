// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomUIFactory.
package com.intellij.util.xml.ui;

public interface DomUIFactory {
}
