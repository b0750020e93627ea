// Stand-in for the host IDE (not rebuilt): com.intellij.aop.psi.AopReferenceExpression.
package com.intellij.aop.psi;

public interface AopReferenceExpression {
}
