// Stand-in for the host IDE (not rebuilt): com.intellij.pom.impl.PomTransactionBase.
package com.intellij.pom.impl;

public abstract class PomTransactionBase implements com.intellij.pom.PomTransaction {
  private final com.intellij.psi.PsiElement myScope;
  private final com.intellij.pom.PomModelAspect myAspect;
  public PomTransactionBase(com.intellij.psi.PsiElement scope, com.intellij.pom.PomModelAspect aspect) { myScope = scope; myAspect = aspect; }
  public abstract com.intellij.pom.event.PomModelEvent runInner() throws com.intellij.util.IncorrectOperationException;
  /**
   * This stub drops the event that runInner returns, unlike the IDE's class, which merges it into
   * the transaction's accumulated event.
   */
  public void run() throws com.intellij.util.IncorrectOperationException { runInner(); }
  public com.intellij.psi.PsiElement getChangeScope() { return myScope; }
}
