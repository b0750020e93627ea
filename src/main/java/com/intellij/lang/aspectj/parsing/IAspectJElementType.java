/*
 * Base for AspectJ element types that build their own PSI. AjParserDefinition.createElement calls
 * createPsi for nodes of these types, and each type prints with an AJ: prefix.
 */
package com.intellij.lang.aspectj.parsing;

import com.intellij.lang.ASTNode;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;

public abstract class IAspectJElementType extends IElementType {
  public IAspectJElementType(@NonNls String debugName) {
    super(debugName, AspectJLanguage.INSTANCE);
  }

  public abstract PsiElement createPsi(ASTNode node);

  public String toString() {
    return "AJ:" + super.toString();
  }

}
