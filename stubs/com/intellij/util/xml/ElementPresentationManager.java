// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ElementPresentationManager.
package com.intellij.util.xml;

public interface ElementPresentationManager {
}
