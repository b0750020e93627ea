// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefParameter.
package com.intellij.codeInspection.reference;

public interface RefParameter extends RefElement {
  void parameterReferenced(boolean forWriting);
}
