// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomElementNavigationProvider.
package com.intellij.util.xml;

public interface DomElementNavigationProvider {
}
