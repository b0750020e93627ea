/*
 * Turns a list of cascade mode values into six boolean flags: all, persist, merge, remove, refresh
 * and detach. Each getter searches the list for its mode through findValueByName. It returns TRUE
 * carrying the matching entry's defining element, or FALSE with no defining element. A flag is set
 * only by its own mode: a list holding only ALL makes getCascadeAll TRUE but getCascadePersist
 * FALSE. The PSI element comes from the attribute delegate.
 */
package com.intellij.jpa.model.annotations.mapping;

import com.intellij.jam.JamElement;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.persistence.mapping.CascadeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CascadeTypeImpl extends CommonModelElement.PsiBase implements CascadeType, JamElement {

  /**
   * The attribute owning the cascade setting; it supplies getPsiElement.
   */
  private final AttributeBaseImpl myDelegate;
  /**
   * Modes as read from the annotation; the order and any duplicates are kept as given.
   */
  private final List<AnnotationGenericValue<CascadeTypeMode>> myList;

  public CascadeTypeImpl(final AttributeBaseImpl delegate, final List<AnnotationGenericValue<CascadeTypeMode>> list) {
    myDelegate = delegate;
    myList = list;
  }

  @NotNull
  public PsiElement getPsiElement() {
    final PsiMember psiElement = myDelegate.getPsiElement();
    return psiElement;
  }

  @Nullable
  private AnnotationGenericValue<CascadeTypeMode> findValueByName(@NonNls final CascadeTypeMode name) {
    for (AnnotationGenericValue<CascadeTypeMode> value : myList) {
      if (name.equals(value.getValue())) return value;
    }
    return null;
  }

  /**
   * Example: for the list [PERSIST, MERGE] this returns FALSE, while getCascadePersist and
   * getCascadeMerge return TRUE.
   */
  public GenericValue<Boolean> getCascadeAll() {
    final AnnotationGenericValue<CascadeTypeMode> value = findValueByName(CascadeTypeMode.ALL);
    if (value == null) return AnnotationGenericValue.getInstance(Boolean.FALSE, null, null);
    // The defining element points the result at the matching array entry, not at the whole
    // annotation.
    return AnnotationGenericValue.getInstance(Boolean.TRUE, null, value.getDefiningElement());
  }

  public GenericValue<Boolean> getCascadePersist() {
    final AnnotationGenericValue<CascadeTypeMode> value = findValueByName(CascadeTypeMode.PERSIST);
    if (value == null) return AnnotationGenericValue.getInstance(Boolean.FALSE, null, null);
    return AnnotationGenericValue.getInstance(Boolean.TRUE, null, value.getDefiningElement());
  }

  public GenericValue<Boolean> getCascadeMerge() {
    final AnnotationGenericValue<CascadeTypeMode> value = findValueByName(CascadeTypeMode.MERGE);
    if (value == null) return AnnotationGenericValue.getInstance(Boolean.FALSE, null, null);
    return AnnotationGenericValue.getInstance(Boolean.TRUE, null, value.getDefiningElement());
  }

  public GenericValue<Boolean> getCascadeRemove() {
    final AnnotationGenericValue<CascadeTypeMode> value = findValueByName(CascadeTypeMode.REMOVE);
    if (value == null) return AnnotationGenericValue.getInstance(Boolean.FALSE, null, null);
    return AnnotationGenericValue.getInstance(Boolean.TRUE, null, value.getDefiningElement());
  }

  public GenericValue<Boolean> getCascadeRefresh() {
    final AnnotationGenericValue<CascadeTypeMode> value = findValueByName(CascadeTypeMode.REFRESH);
    if (value == null) return AnnotationGenericValue.getInstance(Boolean.FALSE, null, null);
    return AnnotationGenericValue.getInstance(Boolean.TRUE, null, value.getDefiningElement());
  }

  public GenericValue<Boolean> getCascadeDetach() {
    final AnnotationGenericValue<CascadeTypeMode> value = findValueByName(CascadeTypeMode.DETACH);
    if (value == null) return AnnotationGenericValue.getInstance(Boolean.FALSE, null, null);
    return AnnotationGenericValue.getInstance(Boolean.TRUE, null, value.getDefiningElement());
  }

}
