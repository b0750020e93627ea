// Stand-in for the host IDE (not rebuilt): com.intellij.lang.folding.FoldingBuilder.
package com.intellij.lang.folding;

public interface FoldingBuilder {

  FoldingDescriptor[] buildFoldRegions(com.intellij.lang.ASTNode node, com.intellij.openapi.editor.Document document);

  String getPlaceholderText(com.intellij.lang.ASTNode node);

  boolean isCollapsedByDefault(com.intellij.lang.ASTNode node);
}
