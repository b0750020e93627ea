/*
 * Wraps an AST node as a plain PSI element whose only behaviour is a fixed toString label.
 */
package com.intellij.lang.aspectj.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;

import org.jetbrains.annotations.NotNull;

public class AjUnsupportedElement extends ASTWrapperPsiElement {

  public AjUnsupportedElement(@NotNull ASTNode ADVICE) {
    super(ADVICE);
  }

  public String toString() {
    return "AJ:Unsupported";
  }
}
