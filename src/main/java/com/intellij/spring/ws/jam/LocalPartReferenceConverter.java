package com.intellij.spring.ws.jam;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLiteral;
import com.intellij.psi.PsiReference;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.ws.converters.PayloadRootReference;

/**
 * The local part of a PayloadRoot names a top-level element of the schema its namespace points to.
 */
public class LocalPartReferenceConverter extends AbstractPayloadRootChildrenConverter {

  public PsiReference[] createReferences(JamStringAttributeElement<String> context) {
    final PsiLiteral literal = context.getPsiLiteral();
    final SpringWebServicePayloadRoot payloadRoot = getPayLoadRoot(context);
    if (literal == null || payloadRoot == null) return PsiReference.EMPTY_ARRAY;
    final PsiFile file = payloadRoot.getNamespaceFile();
    if (!(file instanceof XmlFile)) return PsiReference.EMPTY_ARRAY;
    final String text = literal.getText();
    final TextRange range = text.length() >= 2 ? new TextRange(1, text.length() - 1) : new TextRange(0, text.length());
    return new PsiReference[]{new PayloadRootReference(literal, range, (XmlFile)file, payloadRoot.getNamespace())};
  }
}
