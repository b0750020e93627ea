// Stand-in for the host IDE (not rebuilt): com.intellij.jam.JamConverter.
package com.intellij.jam;

import com.intellij.psi.PsiReference;

/**
 * Turns the string of an annotation attribute into a value and references.
 */
public abstract class JamConverter<T> {
  public static final JamConverter<String> DUMMY_CONVERTER = new JamConverter<String>() {
    public String fromString(String s, JamStringAttributeElement<String> context) {
      return s;
    }
  };

  public abstract T fromString(String s, JamStringAttributeElement<T> context);

  public PsiReference[] createReferences(JamStringAttributeElement<T> context) {
    return PsiReference.EMPTY_ARRAY;
  }
}
