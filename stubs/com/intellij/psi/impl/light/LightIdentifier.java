// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.light.LightIdentifier.
package com.intellij.psi.impl.light;

import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiManager;

public class LightIdentifier extends LightElement implements PsiIdentifier {
  private final String myText;

  public LightIdentifier(PsiManager manager, String text) {
    super(manager, com.intellij.lang.StdLanguages.JAVA);
    myText = text;
  }

  public String getText() {
    return myText;
  }
}
