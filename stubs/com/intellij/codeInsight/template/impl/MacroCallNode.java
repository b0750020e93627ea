// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.template.impl.MacroCallNode.
package com.intellij.codeInsight.template.impl;

public class MacroCallNode {
}
