// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.highlighting.DomElementsInspection.
package com.intellij.util.xml.highlighting;

public class DomElementsInspection<T> {
}
