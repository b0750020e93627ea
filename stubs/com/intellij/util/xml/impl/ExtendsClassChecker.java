// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.impl.ExtendsClassChecker.
package com.intellij.util.xml.impl;

public interface ExtendsClassChecker {
  static void checkExtendsClassInReferences(com.intellij.util.xml.GenericDomValue p0, com.intellij.util.xml.highlighting.DomElementAnnotationHolder p1) { }
}
