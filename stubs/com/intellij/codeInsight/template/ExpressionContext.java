// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.ExpressionContext.
package com.intellij.codeInsight.template;

public interface ExpressionContext {
}
