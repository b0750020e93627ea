/*
 * Builds the shared labels for the inter-type tree elements.
 */
package com.intellij.lang.aspectj.structure.nodes;

import com.intellij.lang.aspectj.psi.PsiInterTypeDeclaration;

class Util {

  private Util() {
    // empty
  }

  /**
   * Joins the referenced class name and the given name with a dot; a null element returns the name
   * unchanged.
   */
  static String getPresentableText(final String name, final PsiInterTypeDeclaration element) {
    if (element != null) {
      return element.getInterTypeReference().getReferencedClassName() + "." + name;
    }
    return name;
  }
}
