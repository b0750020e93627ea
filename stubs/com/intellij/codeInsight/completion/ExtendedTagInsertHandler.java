// Stand-in for the host IDE (not rebuilt): com.intellij.codeInsight.completion.ExtendedTagInsertHandler.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.psi.PsiElement;

/**
 * Inserts a name from a namespace: when the namespace is not bound at the insertion point and a
 * prefix is known, the name is qualified with the prefix; then the default insertion runs.
 */
public class ExtendedTagInsertHandler extends InsertHandler<LookupElement> {
  protected final String myElementName;
  protected final String myNamespace;
  protected final String myNamespacePrefix;

  public ExtendedTagInsertHandler(String elementName, String namespace, String namespacePrefix) {
    myElementName = elementName;
    myNamespace = namespace;
    myNamespacePrefix = namespacePrefix;
  }

  public void handleInsert(InsertionContext context, LookupElement item) {
    final PsiElement element = context.getFile().findElementAt(context.getStartOffset());
    if (element != null && !isNamespaceBound(element) && myNamespacePrefix != null && myNamespacePrefix.length() > 0) {
      qualifyWithPrefix(myNamespacePrefix, element, context.getDocument());
    }
    doDefault(context, item);
  }

  protected java.util.Set<String> getNamespaces(com.intellij.psi.xml.XmlFile file) {
    return java.util.Collections.emptySet();
  }

  protected boolean isNamespaceBound(PsiElement psiElement) {
    // Always false here, so a known prefix is always added; the host checks the namespaces in
    // scope.
    return false;
  }

  protected void doDefault(InsertionContext context, LookupElement item) {
  }

  protected void qualifyWithPrefix(String namespacePrefix, PsiElement element, com.intellij.openapi.editor.Document document) {
    document.insertString(element.getTextOffset(), namespacePrefix + ":");
  }
}
