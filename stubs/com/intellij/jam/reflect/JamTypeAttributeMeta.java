// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamTypeAttributeMeta.
package com.intellij.jam.reflect;

import com.intellij.jam.JamTypeAttributeElement;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;

public abstract class JamTypeAttributeMeta<JamType> implements JamAttributeMeta<JamType> {
  private final String myAttrName;

  protected JamTypeAttributeMeta(String attrName) {
    myAttrName = attrName;
  }

  public String getAttributeLink() {
    return myAttrName;
  }

  public static class Single extends JamTypeAttributeMeta<JamTypeAttributeElement> {
    public Single(String attrName) {
      super(attrName);
    }

    public JamTypeAttributeElement getJam(PsiElementRef<PsiAnnotation> anno) {
      return new JamTypeAttributeElement(getAttributeLink(), anno, JamStringAttributeMeta.findValue(anno, getAttributeLink()));
    }

    /** The attribute element whose value falls back to the given default when the attribute gives no type. */
    public JamTypeAttributeElement getJam(PsiElementRef<PsiAnnotation> anno, final com.intellij.openapi.util.NullableFactory<com.intellij.psi.PsiType> defaultValue) {
      return new JamTypeAttributeElement(getAttributeLink(), anno, JamStringAttributeMeta.findValue(anno, getAttributeLink())) {
        @Override
        public com.intellij.psi.PsiType getValue() {
          final com.intellij.psi.PsiType value = super.getValue();
          return value != null || defaultValue == null ? value : defaultValue.create();
        }
      };
    }
  }
}
