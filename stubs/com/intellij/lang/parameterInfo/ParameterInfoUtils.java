// Stand-in for the host IDE (not rebuilt): com.intellij.lang.parameterInfo.ParameterInfoUtils.
package com.intellij.lang.parameterInfo;

public class ParameterInfoUtils {
  /** The index of the parameter the offset is in: the number of delimiter tokens among the owner's children before the offset. */
  public static int getCurrentParameterIndex(com.intellij.lang.ASTNode argList, int offset, com.intellij.psi.tree.IElementType delimiterType) { int start = argList.getTextRange().getStartOffset(); if (offset < start) return -1; int index = 0; for (com.intellij.lang.ASTNode child = argList.getFirstChildNode(); child != null; child = child.getTreeNext()) { if (child.getTextRange().getStartOffset() >= offset) break; if (child.getElementType() == delimiterType) index++; } return index; }
}
