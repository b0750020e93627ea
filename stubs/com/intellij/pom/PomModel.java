// Stand-in for the host IDE (not rebuilt): com.intellij.pom.PomModel.
package com.intellij.pom;

public interface PomModel {
  <T extends PomModelAspect> T getModelAspect(Class<T> aClass);
  void runTransaction(PomTransaction transaction) throws com.intellij.util.IncorrectOperationException;
}
