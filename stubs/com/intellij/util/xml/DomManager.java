// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomManager.
package com.intellij.util.xml;

public interface DomManager {
}
