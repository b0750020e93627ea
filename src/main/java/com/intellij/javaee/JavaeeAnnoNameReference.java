/*
 * A reference from a PSI element to a given JavaEE model element, which resolves to that element's
 * identifying PSI element, or to null when no model element was given. On rename the element is
 * replaced by a Java string literal holding the new name, and no completion variants are offered.
 */
package com.intellij.javaee;

import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public class JavaeeAnnoNameReference extends PsiReferenceBase<PsiElement> {
  private final PsiElement myElement;
  private final CommonModelElement myResolveTo;

  public JavaeeAnnoNameReference(PsiElement element, CommonModelElement resolveTo) {
    super(element);
    myElement = element;
    myResolveTo = resolveTo;
  }

  public PsiElement resolve() {
    return myResolveTo != null ? myResolveTo.getIdentifyingPsiElement() : null;
  }

  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    // The new name is wrapped in double quotes, so renaming to foo turns the element into the
    // expression "foo".
    return myElement.replace(
      JavaPsiFacade.getInstance(myElement.getProject()).getElementFactory().createExpressionFromText("\"" + newElementName + "\"", null)
    );
  }

  @NotNull
  public Object[] getVariants() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }
}
