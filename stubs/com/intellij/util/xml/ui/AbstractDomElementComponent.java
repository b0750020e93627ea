// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ui.AbstractDomElementComponent.
package com.intellij.util.xml.ui;

public class AbstractDomElementComponent {
}
