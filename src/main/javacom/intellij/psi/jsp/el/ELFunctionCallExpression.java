package com.intellij.psi.jsp.el;

public interface ELFunctionCallExpression {
}
