// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamEnumAttributeMeta.
package com.intellij.jam.reflect;

import com.intellij.jam.JamEnumAttributeElement;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;

public abstract class JamEnumAttributeMeta<T extends Enum<T>, JamType> implements JamAttributeMeta<JamType> {
  private final String myAttrName;
  protected final Class<T> myEnumClass;

  protected JamEnumAttributeMeta(String attrName, Class<T> enumClass) {
    myAttrName = attrName;
    myEnumClass = enumClass;
  }

  public String getAttributeLink() {
    return myAttrName;
  }

  public static class Single<T extends Enum<T>> extends JamEnumAttributeMeta<T, JamEnumAttributeElement<T>> {
    public Single(String attrName, Class<T> enumClass) {
      super(attrName, enumClass);
    }

    public JamEnumAttributeElement<T> getJam(PsiElementRef<PsiAnnotation> anno) {
      return new JamEnumAttributeElement<T>(getAttributeLink(), anno, JamStringAttributeMeta.findValue(anno, getAttributeLink()), myEnumClass);
    }

    public JamEnumAttributeElement<T> getJam(PsiElementRef<PsiAnnotation> anno, final T defaultValue) {
      return new JamEnumAttributeElement<T>(getAttributeLink(), anno, JamStringAttributeMeta.findValue(anno, getAttributeLink()), myEnumClass) {
        public T getValue() {
          final T value = super.getValue();
          return value == null ? defaultValue : value;
        }
      };
    }
  }
}
