/*
 * Describes an EL call: the called variable and its argument list.
 */
package com.intellij.psi.jsp.el;

public interface ELCallExpression extends ELExpression {
  ELVariable getMethod();
  ELParameterList getParameterList();
}
