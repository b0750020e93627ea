// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.tree.ChildRole.
package com.intellij.psi.impl.source.tree;

public interface ChildRole {
  int NONE = 0;
  int CLASS = 3;
  int FIELD = 4;
  int METHOD = 5;
  int CLASS_INITIALIZER = 6;
  int DOC_COMMENT = 7;
}
