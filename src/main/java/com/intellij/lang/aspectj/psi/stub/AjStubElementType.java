package com.intellij.lang.aspectj.psi.stub;

import com.intellij.lang.ASTNode;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.aspectj.AspectJLanguage;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.cache.RecordUtil;
import com.intellij.psi.stubs.ILightStubElementType;
import com.intellij.psi.impl.source.tree.JavaElementType;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.ICompositeElementType;

/**
 * Base of the AspectJ stub element types: their PSI is built from a tree node or from a stub.
 */
public abstract class AjStubElementType<S extends StubElement, P extends PsiElement> extends ILightStubElementType<S, P>
  implements ICompositeElementType {
  /**
   * Every element type built on this base belongs to the AspectJ language.
   */
  protected AjStubElementType(String debugName) {
    super(debugName, AspectJLanguage.INSTANCE);
  }

  /**
   * The counterpart of createPsi(stub), used for elements that have a tree node.
   */
  public abstract P createPsi(ASTNode node);

  /**
   * The "AJ:" prefix marks AspectJ element types in debug output.
   */
  public String toString() {
    return "AJ:" + super.toString();
  }

  /**
   * The simple name of the class an inter-type reference ("Target." or "a.b.Target<T>.") points to, as
   * PsiInterTypeReference.getReferencedClassName gives it: the name of the outermost code reference of its type;
   * null when it has none.
   */
  protected static String getReferencedClassName(LighterAST tree, LighterASTNode interTypeReference) {
    // Example: for "a.b.Target<T>[]." the loop descends through the array types to Target<T>,
    // whose reference gives "Target".
    LighterASTNode type = child(tree, interTypeReference, JavaElementType.TYPE);
    // an array type's component type
    for (LighterASTNode component; type != null && (component = child(tree, type, JavaElementType.TYPE)) != null; ) type = component;
    final LighterASTNode reference = type == null ? null : child(tree, type, JavaElementType.JAVA_CODE_REFERENCE);
    String name = null;
    if (reference != null) {
      // The qualifier is a nested reference, so the last direct identifier is the final part of
      // the name.
      for (LighterASTNode child : tree.getChildren(reference)) {
        if (child.getTokenType() == JavaTokenType.IDENTIFIER) name = RecordUtil.intern(tree.getCharTable(), child);
      }
    }
    return name;
  }

  /**
   * Gives the first direct child of that type, or null; it does not descend further.
   */
  private static LighterASTNode child(LighterAST tree, LighterASTNode parent, IElementType type) {
    for (LighterASTNode child : tree.getChildren(parent)) {
      if (child.getTokenType() == type) return child;
    }
    return null;
  }
}
