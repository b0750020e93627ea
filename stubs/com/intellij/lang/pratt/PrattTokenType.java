// Stand-in for the host IDE (not rebuilt): com.intellij.lang.pratt.PrattTokenType.
package com.intellij.lang.pratt;

import com.intellij.lang.Language;
import com.intellij.psi.PsiBundle;
import com.intellij.psi.tree.IElementType;

public class PrattTokenType extends IElementType {
  public PrattTokenType(String debugName, Language language) {
    super(debugName, language);
  }

  public String getExpectedText(PrattBuilder builder) {
    return PsiBundle.message("0.expected", toString());
  }
}
