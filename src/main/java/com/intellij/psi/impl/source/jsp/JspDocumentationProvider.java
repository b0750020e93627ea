/*
 * Produces documentation for JSP elements by asking the JSP-specific parent provider first and,
 * when it returns null, the documentation provider registered for XML. For lookup items, the XML
 * provider is first given the element at the same offset in the base-language tree, and only then
 * the original element.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.LanguageDocumentation;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.documentation.DocumentationProvider;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

import org.jetbrains.annotations.NotNull;

public class JspDocumentationProvider extends JspXmlDocumentationProvider {
  private @NotNull
  static DocumentationProvider getXmlProvider() {
    final DocumentationProvider provider = LanguageDocumentation.INSTANCE.forLanguage(StdLanguages.XML);
    assert provider != null;
    return provider;
  }

  public String generateDoc(PsiElement element, PsiElement originalElement) {
    // fall back to the XML provider
    String s = super.generateDoc(element, originalElement);
    if (s == null) s = getXmlProvider().generateDoc(element, originalElement);

    return s;
  }

  public PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element) {
    // jsp element
    PsiElement documentationElement = super.getDocumentationElementForLookupItem(psiManager, object, element);
    if (documentationElement == null) {
      // html element
      // try to substitute the element by the equivalent element of the base language tree
      if (element != null) {
        // The element may belong to another language view of the file; taking the element at the
        // same start offset in the base-language tree gives the XML provider an element from the
        // tree it handles.
        FileViewProvider viewProvider = element.getContainingFile().getViewProvider();
        documentationElement = viewProvider.findElementAt(
          element.getTextRange().getStartOffset(),
          viewProvider.getBaseLanguage()
        );
        documentationElement = getXmlProvider().getDocumentationElementForLookupItem(psiManager, object, documentationElement);
        if (documentationElement != null) return documentationElement;
      }
      // Reached when element is null or the substituted element gave no result; the XML provider
      // then receives the unmodified element.
      documentationElement = getXmlProvider().getDocumentationElementForLookupItem(psiManager, object, element);
    }
    return documentationElement;
  }
}
