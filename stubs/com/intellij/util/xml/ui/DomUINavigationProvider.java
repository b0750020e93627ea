// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.DomUINavigationProvider.
package com.intellij.util.xml.ui;

public class DomUINavigationProvider {
}
