package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.cache.RecordUtil;
import com.intellij.psi.stubs.ILightStubElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.ICompositeElementType;

/**
 * Base of the AspectJ stub element types: their PSI is built from a tree node or from a stub.
 */
public abstract class AjStubElementType<S extends StubElement, P extends PsiElement> extends ILightStubElementType<S, P>
  implements ICompositeElementType {
  protected AjStubElementType(String debugName) {
    super(debugName, AspectJLanguage.INSTANCE);
  }

  public abstract P createPsi(ASTNode node);

  public String toString() {
    return "AJ:" + super.toString();
  }

  /**
   * The name of the type an inter-type reference ("Target." or "a.b.Target<T>.") points to: its
   * text up to the last dot, without type arguments and whitespace; null when empty.
   */
  protected static String getReferencedClassName(LighterAST tree, LighterASTNode interTypeReference) {
    final StringBuilder name = new StringBuilder();
    int depth = 0;
    for (char c : RecordUtil.text(tree, interTypeReference).toCharArray()) {
      if (c == '<') depth++;
      else if (c == '>') depth--;
      else if (depth == 0 && !Character.isWhitespace(c)) name.append(c);
    }
    while (name.length() > 0 && name.charAt(name.length() - 1) == '.') name.setLength(name.length() - 1);
    return name.length() == 0 ? null : name.toString();
  }
}
