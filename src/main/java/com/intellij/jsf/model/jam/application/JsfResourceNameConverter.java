/*
 * Converter for the name attribute of a resource dependency. The value is kept as written, and
 * createReferences chooses the reference kind by the value's shape. A value containing a slash
 * goes to JsfCommonUtils as a path, and any other value gets a single
 * JsfPsiAnnotationParamSimpleResourceReference on the literal.
 */
package com.intellij.jsf.model.jam.application;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jsf.references.JsfPsiAnnotationParamSimpleResourceReference;
import com.intellij.jsf.references.JsfResourceNameReferenceWithLibraryAttribute;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JsfResourceNameConverter extends JamConverter<String> {

  public String fromString(@Nullable final String s, final JamStringAttributeElement<String> context) {
    return s;
  }

  @NotNull
  public PsiReference[] createReferences(JamStringAttributeElement<String> context) {
    final String contextValue = context.getValue();
    // Null, empty or whitespace-only values produce no references.
    if (StringUtil.isEmptyOrSpaces(contextValue)) return PsiReference.EMPTY_ARRAY;

    final PsiLiteral literalExpression = context.getPsiLiteral();

    if (isAbsolutePath(contextValue)) {
      PsiReference[] references = JsfCommonUtils.createAbsolutePathResourceReferences(contextValue, literalExpression);
      // If the path helper returns null, control falls through to the IllegalStateException below,
      // so this @NotNull method never returns null.
      if (references != null) return references;
    } else {
      return new PsiReference[]{ createResourceReferenceWithSeparatedLibrary(literalExpression)};
    }

    throw new IllegalStateException("@NotNull method com/intellij/jsf/model/jam/application/JsfResourceNameConverter.createReferences must not return null");
  }

  private static boolean isAbsolutePath(String contextValue) {
    // Any slash counts, not only a leading one. Both "css/site.css" and "/css/site.css" take the
    // path branch, while "site.css" does not.
    return contextValue.contains("/");
  }

  private static JsfResourceNameReferenceWithLibraryAttribute<PsiLiteral> createResourceReferenceWithSeparatedLibrary(final PsiLiteral literalExpression) {
    return new JsfPsiAnnotationParamSimpleResourceReference(literalExpression);
  }
}
