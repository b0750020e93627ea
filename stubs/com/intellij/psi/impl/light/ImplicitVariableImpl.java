// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.ImplicitVariableImpl.
package com.intellij.psi.impl.light;

import com.intellij.psi.ImplicitVariable;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiExpression;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.PsiType;
import com.intellij.util.IncorrectOperationException;

/** A variable the language declares implicitly (no declaration statement): a name, a type and the element it is visible in. */
public class ImplicitVariableImpl extends LightElement implements ImplicitVariable {
  protected PsiIdentifier myNameIdentifier;
  private final PsiType myType;
  private final boolean myWritable;
  private final PsiElement myScope;

  public ImplicitVariableImpl(PsiManager manager, PsiIdentifier nameIdentifier, PsiType type, boolean writable, PsiElement scope) {
    super(manager, com.intellij.lang.StdLanguages.JAVA);
    myNameIdentifier = nameIdentifier;
    myType = type;
    myWritable = writable;
    myScope = scope;
  }

  public PsiIdentifier getNameIdentifier() {
    return myNameIdentifier;
  }

  public String getName() {
    PsiIdentifier identifier = getNameIdentifier();
    return identifier == null ? null : identifier.getText();
  }

  public PsiElement setName(String name) throws IncorrectOperationException {
    if (!myWritable) throw new IncorrectOperationException("cannot rename " + getName());
    return myNameIdentifier.replace(new LightIdentifier(myManager, name));
  }

  public PsiType getType() {
    return myType;
  }

  public PsiElement getDeclarationScope() {
    return myScope;
  }

  public PsiExpression getInitializer() {
    return null;
  }

  public boolean hasInitializer() {
    return false;
  }

  public PsiModifierList getModifierList() {
    return null;
  }

  public boolean hasModifierProperty(String name) {
    return false;
  }

  public String getText() {
    return myType.getPresentableText() + " " + getName();
  }
}
