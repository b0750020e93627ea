// Stand-in for the host IDE (not rebuilt): com.intellij.codeInspection.reference.RefMethod.
package com.intellij.codeInspection.reference;

public interface RefMethod extends RefElement {
  RefParameter[] getParameters();
}
