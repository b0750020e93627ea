// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.BasicDomElementComponent.
package com.intellij.util.xml.ui;

public class BasicDomElementComponent<T> {
}
