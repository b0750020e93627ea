/*
 * Reads the name and value attributes of a ManagedProperty annotation on a field. The JAM
 * framework binds each instance to its field through the abstract connector and validity methods.
 * getName falls back to the field's own name when the name attribute is blank, while getValue
 * returns the value attribute as written, possibly null. Each call fetches the attribute element
 * from META again rather than caching it.
 */
package com.intellij.jsf.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class JsfJamManagedProperty implements JamElement {
  /* ---------- META DEFINITION ------------ */

  public static final JamStringAttributeMeta.Single<String> NAME_META = JamAttributeMeta.singleString("name");

  public static final JamStringAttributeMeta.Single<String> VALUE_META = JamAttributeMeta.singleString("value");

  public static JamAnnotationMeta META = new JamAnnotationMeta("javax.faces.bean.ManagedProperty");


  /* ---------- PSI STUFF ------------ */

  @JamPsiConnector
  @NotNull public abstract PsiField getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable public PsiAnnotation getAnnotation() {
    return META.getAnnotation(getPsiElement());
  }

  /* ------------ BUSINESS METHODS ------------ */

  @NotNull
  public String getName() {
    final String nameValue = getNamedStringAttributeElement().getStringValue();
    // Blank means null, empty or whitespace only, so name = " " on a field called user gives
    // "user".
    final String name = StringUtil.isEmptyOrSpaces(nameValue) ? getDefaultName() : nameValue;
    assert name != null;
    return name;
  }

  @Nullable
  public String getValue() {
    return getValueStringAttributeElement().getStringValue();
  }

  private String getDefaultName() {
    return getPsiElement().getName();
  }

  @NotNull private JamStringAttributeElement<String> getNamedStringAttributeElement() {
    // The assert records the expectation that getAttribute returns an element, not null, for the
    // annotated field; getValueStringAttributeElement relies on the same expectation.
    final JamStringAttributeElement element = META.getAttribute(getPsiElement(), NAME_META);
    assert element != null;
    return element;
  }

  @NotNull private JamStringAttributeElement<String> getValueStringAttributeElement() {
    final JamStringAttributeElement element = META.getAttribute(getPsiElement(), VALUE_META);
    assert element != null;
    return element;
  }
}
