// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.ConstantNode.
package com.intellij.codeInsight.template.impl;

public class ConstantNode {
}
