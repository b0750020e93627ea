// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.PsiModificationTrackerImpl.
package com.intellij.psi.impl;

public class PsiModificationTrackerImpl {
  /**
   * This does nothing, while the host's tracker bumps its modification counters.
   */
  public void incCounter() { }
}
