// Stand-in for the host IDE (not rebuilt): com.intellij.pom.PomTransaction.
package com.intellij.pom;

public interface PomTransaction {
  void run() throws com.intellij.util.IncorrectOperationException;
}
