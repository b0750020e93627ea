// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.Expression.
package com.intellij.codeInsight.template;

public class Expression {
}
