// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.highlighting.DomElementAnnotationsManager.
package com.intellij.util.xml.highlighting;

public interface DomElementAnnotationsManager {
}
