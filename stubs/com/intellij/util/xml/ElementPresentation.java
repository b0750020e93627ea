// Stand-in for the host IDE (not rebuilt): com.intellij.util.xml.ElementPresentation.
package com.intellij.util.xml;

public interface ElementPresentation {
  String getElementName();
  String getTypeName();
  javax.swing.Icon getIcon();
}
