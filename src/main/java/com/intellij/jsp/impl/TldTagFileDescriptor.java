/*
 * Gives the root tag of the tag file behind a tag-file entry.
 */
package com.intellij.jsp.impl;

public interface TldTagFileDescriptor {
  com.intellij.psi.xml.XmlTag getRealDeclaration();
}
