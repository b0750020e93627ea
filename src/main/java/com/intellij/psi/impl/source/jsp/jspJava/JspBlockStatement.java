/*
 * PSI node for a block statement inside JSP-embedded Java. It exposes its JSP code block child as
 * the PsiCodeBlock. Java visitors are sent to visitBlockStatement, and every other visitor falls
 * back to visitElement.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiBlockStatement;
import com.intellij.psi.PsiCodeBlock;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementType;

import org.jetbrains.annotations.NotNull;

public class JspBlockStatement extends CompositePsiElement implements PsiBlockStatement {
  public JspBlockStatement() {
    super(JspElementType.JSP_BLOCK_STATEMENT);
  }

  @NotNull
  public PsiCodeBlock getCodeBlock() {
    // The JSP_CODE_BLOCK child's PSI is cast to PsiCodeBlock, and the @NotNull contract relies on
    // that child being present.
    return (PsiCodeBlock)findChildByType(JspElementType.JSP_CODE_BLOCK).getPsi();
  }

  public String toString() {
    return "JspBlockStatement";
  }
  public void accept(@NotNull PsiElementVisitor visitor){
    if (visitor instanceof JavaElementVisitor) {
      ((JavaElementVisitor)visitor).visitBlockStatement(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
