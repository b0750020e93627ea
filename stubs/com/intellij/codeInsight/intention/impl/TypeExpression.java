// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.intention.impl.TypeExpression.
package com.intellij.codeInsight.intention.impl;

public class TypeExpression {
}
