// Stand-in for the host IDE (not rebuilt): com.intellij.formatting.templateLanguages.TemplateLanguageBlock.
package com.intellij.formatting.templateLanguages;

import com.intellij.formatting.Block;
import com.intellij.formatting.Indent;
import com.intellij.lang.ASTNode;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.tree.IElementType;

import java.util.List;

/** A formatting block of a template language's tree node, inside its parent block. */
public abstract class TemplateLanguageBlock implements Block {
  private final TemplateLanguageBlockFactory myBlockFactory;
  private final CodeStyleSettings mySettings;
  private final ASTNode myNode;
  private final List<DataLanguageBlockWrapper> myForeignChildren;
  private TemplateLanguageBlock myParent;

  protected TemplateLanguageBlock(TemplateLanguageBlockFactory blockFactory, CodeStyleSettings settings, ASTNode node,
                                  List<DataLanguageBlockWrapper> foreignChildren) {
    myBlockFactory = blockFactory;
    mySettings = settings;
    myNode = node;
    myForeignChildren = foreignChildren;
  }

  public ASTNode getNode() { return myNode; }

  public TemplateLanguageBlock getParent() { return myParent; }

  public void setParent(TemplateLanguageBlock parent) { myParent = parent; }

  public CodeStyleSettings getSettings() { return mySettings; }

  public TemplateLanguageBlockFactory getBlockFactory() { return myBlockFactory; }

  public List<DataLanguageBlockWrapper> getForeignChildren() { return myForeignChildren; }

  public Indent getIndent() { return Indent.getNoneIndent(); }

  protected Indent getChildIndent() { return Indent.getNoneIndent(); }

  protected abstract IElementType getTemplateTextElementType();
}
