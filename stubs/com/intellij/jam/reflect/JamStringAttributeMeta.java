// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamStringAttributeMeta.
package com.intellij.jam.reflect;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiElementRef;

import java.util.ArrayList;
import java.util.List;

public abstract class JamStringAttributeMeta<T, JamType> implements JamAttributeMeta<JamType> {
  private final String myAttrName;
  protected final JamConverter<T> myConverter;

  protected JamStringAttributeMeta(String attrName, JamConverter<T> converter) {
    myAttrName = attrName;
    myConverter = converter;
  }

  public String getAttributeLink() {
    return myAttrName;
  }

  public JamConverter<T> getConverter() {
    return myConverter;
  }

  static PsiAnnotationMemberValue findValue(PsiElementRef<PsiAnnotation> anno, String name) {
    final PsiAnnotation annotation = anno == null ? null : anno.getPsiElement();
    return annotation == null ? null : annotation.findDeclaredAttributeValue(name);
  }

  public static class Single<T> extends JamStringAttributeMeta<T, JamStringAttributeElement<T>> {
    public Single(String attrName, JamConverter<T> converter) {
      super(attrName, converter);
    }

    public JamStringAttributeElement<T> getJam(PsiElementRef<PsiAnnotation> anno) {
      return new JamStringAttributeElement<T>(getAttributeLink(), anno, findValue(anno, getAttributeLink()), myConverter);
    }

    /**
     * @return the attribute, whose value is the factory's when the attribute is not written
     */
    public JamStringAttributeElement<T> getJam(PsiElementRef<PsiAnnotation> anno, final com.intellij.openapi.util.Factory<T> defaultValue) {
      return new JamStringAttributeElement<T>(getAttributeLink(), anno, findValue(anno, getAttributeLink()), myConverter) {
        public T getValue() {
          return getPsiElement() == null ? defaultValue.create() : super.getValue();
        }
      };
    }
  }

  public static class Collection<T> extends JamStringAttributeMeta<T, List<JamStringAttributeElement<T>>> {
    public Collection(String attrName, JamConverter<T> converter) {
      super(attrName, converter);
    }

    public List<JamStringAttributeElement<T>> getJam(PsiElementRef<PsiAnnotation> anno) {
      final List<JamStringAttributeElement<T>> result = new ArrayList<JamStringAttributeElement<T>>();
      final PsiAnnotationMemberValue value = findValue(anno, getAttributeLink());
      if (value instanceof PsiArrayInitializerMemberValue) {
        for (PsiAnnotationMemberValue initializer : ((PsiArrayInitializerMemberValue)value).getInitializers()) {
          result.add(new JamStringAttributeElement<T>(getAttributeLink(), anno, initializer, myConverter));
        }
      }
      else if (value != null) {
        result.add(new JamStringAttributeElement<T>(getAttributeLink(), anno, value, myConverter));
      }
      return result;
    }
  }
}
