// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.xml.behavior.CDATAOnAnyEncodedPolicy.
package com.intellij.psi.impl.source.xml.behavior;

public interface CDATAOnAnyEncodedPolicy {
  /** The stand-in host builds no trees. */
  static com.intellij.psi.impl.source.tree.FileElement createCDATAElement(com.intellij.psi.PsiManager manager, com.intellij.util.CharTable charTableByTree, String displayText) { throw new UnsupportedOperationException("createCDATAElement"); }
}
