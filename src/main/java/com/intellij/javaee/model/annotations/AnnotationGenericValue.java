/*
 * Wraps a model value together with the annotation and the source element it came from, so callers
 * can navigate to where the value is written. Instances come from getInstance, and the shared NULL
 * instance stands for an absent value. The string form gives names for PSI and enum values instead
 * of printing the objects, and equality looks only at the wrapped value.
 */
package com.intellij.javaee.model.annotations;

import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElement;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.Nullable;

/**
 * A value of the annotation model: the value itself, the annotation that declares it, and the source element it comes from.
 */
public class AnnotationGenericValue<T> implements GenericValue<T> {
  /**
   * Shared instance with all three parts null; nullInstance casts it to any T, which holds because
   * it contains no T.
   */
  public static final AnnotationGenericValue NULL = new AnnotationGenericValue<Object>(null, null, null);

  private final T myValue;
  private final PsiAnnotation myAnnotation;
  private final PsiElement myElement;

  protected AnnotationGenericValue(@Nullable T value, @Nullable PsiAnnotation annotation, @Nullable PsiElement element) {
    myValue = value;
    myAnnotation = annotation;
    myElement = element;
  }

  public static <T> AnnotationGenericValue<T> getInstance(@Nullable T value, @Nullable PsiAnnotation annotation, @Nullable PsiElement element) {
    return new AnnotationGenericValue<T>(value, annotation, element);
  }

  public static <T> AnnotationGenericValue<T> getInstance(@Nullable T value) {
    return getInstance(value, null, null);
  }

  @SuppressWarnings("unchecked")
  public static <T> AnnotationGenericValue<T> nullInstance() {
    return (AnnotationGenericValue<T>)NULL;
  }

  @Nullable
  public PsiAnnotation getIdentifyingAnnotation() {
    return myAnnotation;
  }

  @Nullable
  public PsiElement getIdentifyingElement() {
    // Falls back to the annotation when no element was given, so a marker-annotation value still
    // points at the annotation.
    return myElement != null ? myElement : myAnnotation;
  }

  /**
   * The element the value is written in (the attribute value), or the annotation when there is none.
   */
  @Nullable
  public PsiElement getDefiningElement() {
    return getIdentifyingElement();
  }

  public T getValue() {
    return myValue;
  }

  public String getStringValue() {
    // Gives null for a null value; PSI elements and enums go through valueName, and anything else
    // goes through String.valueOf.
    return myValue == null ? null : myValue instanceof PsiElement || myValue instanceof Enum ? valueName() : String.valueOf(myValue);
  }

  /**
   * The order of checks matters: NamedEnum comes before plain Enum so its own value wins over the
   * constant name, PsiClass comes before PsiNamedElement so a class gives its qualified name, and
   * raw source text is the last resort.
   */
  private String valueName() {
    if (myValue instanceof com.intellij.util.xml.NamedEnum) return ((com.intellij.util.xml.NamedEnum)myValue).getValue();
    if (myValue instanceof Enum) return ((Enum)myValue).name();
    if (myValue instanceof com.intellij.psi.PsiClass) return ((com.intellij.psi.PsiClass)myValue).getQualifiedName();
    if (myValue instanceof com.intellij.psi.PsiNamedElement) return ((com.intellij.psi.PsiNamedElement)myValue).getName();
    return ((PsiElement)myValue).getText();
  }

  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof AnnotationGenericValue)) return false;
    final AnnotationGenericValue that = (AnnotationGenericValue)o;
    // Compares only the values and ignores the annotation and element, so equal values read from
    // different places are equal; hashCode follows the same rule.
    return myValue == null ? that.myValue == null : myValue.equals(that.myValue);
  }

  public int hashCode() {
    return myValue == null ? 0 : myValue.hashCode();
  }
}
