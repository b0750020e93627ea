// Stand-in for the host IDE (not rebuilt): com.intellij.psi.XmlElementVisitor.
package com.intellij.psi;

public abstract class XmlElementVisitor {
}
