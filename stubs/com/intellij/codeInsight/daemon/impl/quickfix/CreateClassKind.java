// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.daemon.impl.quickfix.CreateClassKind.
package com.intellij.codeInsight.daemon.impl.quickfix;

public enum CreateClassKind {
  CLASS, INTERFACE, ENUM, ANNOTATION
}
