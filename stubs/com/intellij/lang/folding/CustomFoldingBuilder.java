// Stand-in for the host IDE (not rebuilt): com.intellij.lang.folding.CustomFoldingBuilder.
package com.intellij.lang.folding;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;

import java.util.ArrayList;
import java.util.List;

/**
 * A folding builder that collects a language's own regions.
 */
public abstract class CustomFoldingBuilder implements FoldingBuilder {
  /**
   * Only the language's own regions come back; the host's builder also adds regions marked by
   * custom folding comments before them.
   */
  public final FoldingDescriptor[] buildFoldRegions(PsiElement root, Document document, boolean quick) {
    final List<FoldingDescriptor> descriptors = new ArrayList<FoldingDescriptor>();
    buildLanguageFoldRegions(descriptors, root, document, quick);
    return descriptors.toArray(new FoldingDescriptor[descriptors.size()]);
  }

  public final String getPlaceholderText(ASTNode node, TextRange range) {
    return getLanguagePlaceholderText(node, range);
  }

  public final boolean isCollapsedByDefault(ASTNode node) {
    return isRegionCollapsedByDefault(node);
  }

  protected abstract void buildLanguageFoldRegions(List<FoldingDescriptor> descriptors, PsiElement root, Document document, boolean quick);

  protected abstract String getLanguagePlaceholderText(ASTNode node, TextRange range);

  protected abstract boolean isRegionCollapsedByDefault(ASTNode node);

  protected boolean isCustomFoldingRoot(ASTNode node) {
    return false;
  }
  public String getPlaceholderText(ASTNode node) {
    return getLanguagePlaceholderText(node, node.getTextRange());
  }
  public FoldingDescriptor[] buildFoldRegions(ASTNode node, Document document) {
    return buildFoldRegions(node.getPsi(), document, false);
  }
}
