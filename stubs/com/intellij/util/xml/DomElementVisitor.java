// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.DomElementVisitor.
package com.intellij.util.xml;

public abstract class DomElementVisitor {
}
