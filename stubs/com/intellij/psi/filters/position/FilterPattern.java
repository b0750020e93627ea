// Stand-in for the host IDE (not rebuilt): com.intellij.psi.filters.position.FilterPattern.
package com.intellij.psi.filters.position;

public class FilterPattern implements com.intellij.patterns.ElementPattern<Object> {
  private final com.intellij.psi.filters.ElementFilter myFilter;
  public FilterPattern(com.intellij.psi.filters.ElementFilter filter) { myFilter = filter; }
  public boolean accepts(Object o) { return accepts(o, new com.intellij.util.ProcessingContext()); }
  /**
   * A null filter throws here, unlike IntelliJ, which then accepts everything.
   */
  public boolean accepts(Object o, com.intellij.util.ProcessingContext context) { return o != null && myFilter.isClassAcceptable(o.getClass()) && myFilter.isAcceptable(o, o instanceof com.intellij.psi.PsiElement ? (com.intellij.psi.PsiElement)o : null); }
}
