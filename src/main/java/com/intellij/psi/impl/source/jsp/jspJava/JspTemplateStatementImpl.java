/*
 * Composite PSI node for a JSP template statement; it adds only its element type, a debug name and
 * visitor dispatch on top of the base composite element.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementType;

import org.jetbrains.annotations.NotNull;

public class JspTemplateStatementImpl extends CompositePsiElement implements JspTemplateStatement{
  public JspTemplateStatementImpl(){
    super(JspElementType.JSP_TEMPLATE_STATEMENT);
  }

  public String toString(){
    return "JspTemplateStatement";
  }

  public void accept(@NotNull PsiElementVisitor visitor){
    if (visitor == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/impl/source/jsp/jspJava/JspTemplateStatementImpl.accept must not be null");
    }
    // Java visitors receive the generic visitStatement callback; every other visitor falls back to
    // visitElement.
    if (visitor instanceof JavaElementVisitor){
      ((JavaElementVisitor)visitor).visitStatement(this);
    }
    else{
      visitor.visitElement(this);
    }
  }
}
