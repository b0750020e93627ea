/*
 * Lets an implicit variable resolve EL expressions with its own logic.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.psi.jsp.el.ELExpression;

public interface JspImplicitVariableWithCustomResolve {
  boolean process(ELExpression expression, ELElementProcessor processor);
}
