// Stand-in for the host IDE (not rebuilt): com.intellij.lang.PsiBuilderFactory.
package com.intellij.lang;

public interface PsiBuilderFactory {
  /** The stand-in host has no builder of its own: a proxy answering as an empty one. */
  static PsiBuilderFactory getInstance() {
    return com.intellij.openapi.components.impl.EmptyServices.create(PsiBuilderFactory.class);
  }

  PsiBuilder createBuilder(com.intellij.openapi.project.Project project, ASTNode chameleon);
  PsiBuilder createBuilder(com.intellij.openapi.project.Project project, ASTNode chameleon, com.intellij.lexer.Lexer lexer, Language lang, CharSequence seq);
}
