package com.intellij.psi.jsp;

import com.intellij.psi.JavaElementVisitor;

/**
 * Visits the Java view of JSP pages: the Java visitor's callbacks plus JSP files and the JSP implicit variables.
 */
public class JavaJspElementVisitor extends JavaElementVisitor {
  /**
   * Falls back to visitFile, so a visitor that only handles files still sees JSP pages.
   */
  public void visitJspFile(JspFile file) {
    visitFile(file);
  }

  /**
   * Falls back to visitImplicitVariable, so generic implicit-variable handling also covers JSP
   * ones.
   */
  public void visitJspImplicitVariable(JspImplicitVariable variable) {
    visitImplicitVariable(variable);
  }
}
