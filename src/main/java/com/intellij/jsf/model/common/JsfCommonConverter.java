/*
 * The common view of a JSF converter, whatever its source: the converter id, the type it converts,
 * and the PSI element that identifies it.
 */
package com.intellij.jsf.model.common;

import com.intellij.ide.presentation.Presentation;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;

import org.jetbrains.annotations.Nullable;

@Presentation(typeName = "Converter", icon = "/resources/icons/converter.png")
public interface JsfCommonConverter {

  @Nullable
  String getConverterId();

  @Nullable
  PsiType getForClass();

  @Nullable
  PsiElement getIdentifyingElement();
}
