// Stand-in for the host IDE (not rebuilt): com.intellij.psi.util.PropertyMemberType.
package com.intellij.psi.util;

public enum PropertyMemberType {
  FIELD, GETTER, SETTER
}
