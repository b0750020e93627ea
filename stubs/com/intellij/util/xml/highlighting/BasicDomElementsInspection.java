// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.highlighting.BasicDomElementsInspection.
package com.intellij.util.xml.highlighting;

public class BasicDomElementsInspection<T> {
}
