/*
 * PSI node for a JSP expression, treated as a Java expression statement. Java visitors receive
 * visitExpressionStatement, and all other visitors get visitElement.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.psi.JavaElementVisitor;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.impl.source.tree.CompositePsiElement;
import com.intellij.psi.jsp.JspElementType;

import org.jetbrains.annotations.NotNull;

public class JspExpressionStatementImpl extends CompositePsiElement implements JspExpressionStatement {
  public JspExpressionStatementImpl() {
    super(JspElementType.JSP_EXPRESSION);
  }

  @NotNull
  public PsiExpression getExpression() {
    // The JSP_METHOD_CALL child's PSI is cast to PsiExpression, and the @NotNull contract relies
    // on that child being present.
    return (PsiExpression)findChildByType(JspElementType.JSP_METHOD_CALL).getPsi();
  }

  public void accept(@NotNull PsiElementVisitor visitor){
    if (visitor instanceof JavaElementVisitor){
      ((JavaElementVisitor)visitor).visitExpressionStatement(this);
    }
    else{
      visitor.visitElement(this);
    }
  }

  public String toString() {
    return "JspExpressionStatement";
  }
}
