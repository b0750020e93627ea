// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamClassAttributeMeta.
package com.intellij.jam.reflect;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiArrayInitializerMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;

import java.util.ArrayList;
import java.util.List;

public abstract class JamClassAttributeMeta<JamType> implements JamAttributeMeta<JamType> {
  private final String myAttrName;

  protected JamClassAttributeMeta(String attrName) {
    myAttrName = attrName;
  }

  public String getAttributeLink() {
    return myAttrName;
  }

  public static class Single extends JamClassAttributeMeta<JamClassAttributeElement> {
    public Single(String attrName) {
      super(attrName);
    }

    public JamClassAttributeElement getJam(PsiElementRef<PsiAnnotation> anno) {
      return new JamClassAttributeElement(getAttributeLink(), anno, JamStringAttributeMeta.findValue(anno, getAttributeLink()));
    }

    /** The attribute element whose value falls back to the given default when the attribute gives no class. */
    public JamClassAttributeElement getJam(PsiElementRef<PsiAnnotation> anno, final com.intellij.openapi.util.Factory<PsiClass> defaultValue) {
      return new JamClassAttributeElement(getAttributeLink(), anno, JamStringAttributeMeta.findValue(anno, getAttributeLink())) {
        @Override
        public PsiClass getValue() {
          final PsiClass value = super.getValue();
          return value != null || defaultValue == null ? value : defaultValue.create();
        }
      };
    }
  }

  public static class Collection extends JamClassAttributeMeta<List<JamClassAttributeElement>> {
    public Collection(String attrName) {
      super(attrName);
    }

    public List<JamClassAttributeElement> getJam(PsiElementRef<PsiAnnotation> anno) {
      final List<JamClassAttributeElement> result = new ArrayList<JamClassAttributeElement>();
      final PsiAnnotationMemberValue value = JamStringAttributeMeta.findValue(anno, getAttributeLink());
      if (value instanceof PsiArrayInitializerMemberValue) {
        for (PsiAnnotationMemberValue initializer : ((PsiArrayInitializerMemberValue)value).getInitializers()) {
          result.add(new JamClassAttributeElement(getAttributeLink(), anno, initializer));
        }
      }
      else if (value != null) {
        result.add(new JamClassAttributeElement(getAttributeLink(), anno, value));
      }
      return result;
    }
  }
}
