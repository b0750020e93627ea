/*
 * Represents a bean accessor method as a completion item, labelled with its property name and
 * hinted with its property type. The method is held through a smart pointer, and getElement
 * fetches it again whenever a type hint is built.
 */
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.codeInsight.lookup.LookupValueWithPsiElement;
import com.intellij.codeInsight.lookup.LookupValueWithUIHint;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PropertyUtil;

import java.awt.Color;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspPropertyResultLookupValue implements LookupValueWithUIHint, LookupValueWithPsiElement {
  private String myPresentation;
  private SmartPsiElementPointer myMethod;
  private boolean myReadable;

  public JspPropertyResultLookupValue(@NotNull PsiMethod method, boolean readable) {
    this(method, readable, null);
  }
  public JspPropertyResultLookupValue(@NotNull PsiMethod method, boolean readable, final @Nullable String presentation) {
    myMethod = SmartPointerManager.getInstance(method.getProject()).createSmartPsiElementPointer(method);
    myReadable = readable;
    // Without an explicit label, the property name derived from the method is used, falling back
    // to the plain method name.
    if (presentation == null) {
      final String method_property = PropertyUtil.getPropertyName(method);
      myPresentation = method_property != null ? method_property : method.getName();
    } else {
      myPresentation = presentation;
    }
  }

  public String getPresentation() {
    return myPresentation;
  }

  public String getTypeHint() {
    final PsiType type = getElement().getReturnType();
    final String returnType = type != null ? type.getPresentableText() : "";
    // A readable entry shows the return type. Otherwise a one-parameter method shows its
    // parameter's type, e.g. "int" for setAge(int). Any other parameter count falls back to the
    // return type, or "" if there is none.
    if (myReadable) {
      return returnType;
    }
    final PsiParameter[] parameters = getElement().getParameterList().getParameters();
    if (parameters.length != 1) {
      return returnType;
    }
    return parameters[0].getType().getPresentableText();
  }

  public Color getColorHint() {
    return null;
  }

  public boolean isBold() {
    return false;
  }

  public PsiMethod getElement() {
    return (PsiMethod)myMethod.getElement();
  }
}
