/*
 * Resource-name reference for a string literal inside a Java annotation, whose library comes from
 * a sibling "library" parameter of the same annotation. getLibraryAttribute finds that parameter's
 * literal, and the two getLibraryAttributeName overloads turn it into the library name the
 * inherited resolution uses.
 */
package com.intellij.jsf.references;

import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiAnnotationParameterList;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiNameValuePair;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

public class JsfPsiAnnotationParamSimpleResourceReference extends JsfResourceNameReferenceWithLibraryAttribute {

  public JsfPsiAnnotationParamSimpleResourceReference(final PsiLiteral literalExpression) {
    super(literalExpression);
  }

  /**
   * Walks up to the nearest enclosing parameter list and returns the first pair named library
   * whose value is a literal expression. A missing list, a missing pair, or a non-literal value
   * such as a constant reference all give null, meaning no library.
   */
  protected PsiLiteralExpression getLibraryAttribute() {

    final PsiAnnotationParameterList annotationParameterList = PsiTreeUtil.getParentOfType(getElement(), PsiAnnotationParameterList.class);

    if (annotationParameterList != null) {
      for (PsiNameValuePair pair : annotationParameterList.getAttributes()) {
        if ("library".equals(pair.getName())) {
          final PsiAnnotationMemberValue psiAnnotationMemberValue = pair.getValue();
          if (psiAnnotationMemberValue instanceof PsiLiteralExpression) {
            return (PsiLiteralExpression)psiAnnotationMemberValue;
          }
        }
      }
    }
    return null;
  }

  /**
   * Null in, null out; otherwise returns the literal's value as a String, so a library literal
   * "css" yields the name css.
   */
  protected String getLibraryAttributeName(@Nullable final PsiLiteral libraryAttr) {
    return libraryAttr == null? null:((String)libraryAttr.getValue());
  }

  /**
   * The cast binds the call to the more specific PsiLiteral overload above; without it this method
   * would call itself. It expects the element that getLibraryAttribute produced.
   */
  @Override
  protected String getLibraryAttributeName(final PsiElement libraryAttr) {
    return getLibraryAttributeName((PsiLiteral)libraryAttr);
  }
}
