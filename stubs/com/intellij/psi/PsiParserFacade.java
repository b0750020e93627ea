// Stand-in for the host IDE (not rebuilt): com.intellij.psi.PsiParserFacade.
package com.intellij.psi;

public interface PsiParserFacade {

  /** Gives the stand-in's (empty) facade for a project. */
  interface ServiceHolder {
    PsiParserFacade getInstance(com.intellij.openapi.project.Project project);
  }
  ServiceHolder SERVICE = project -> new PsiParserFacade() {};

  default PsiElement createWhiteSpaceFromText(String text) { throw new UnsupportedOperationException("no PSI factory in the stand-in"); }
}
