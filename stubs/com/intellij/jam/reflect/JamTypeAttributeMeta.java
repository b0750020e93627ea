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
  }
}
