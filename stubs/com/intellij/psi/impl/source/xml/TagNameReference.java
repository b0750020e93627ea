// Stand-in for the host IDE (not rebuilt): com.intellij.psi.impl.source.xml.TagNameReference.
package com.intellij.psi.impl.source.xml;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.IncorrectOperationException;

/** The reference from a tag's name (start or closing) to the tag's declaration. */
public class TagNameReference implements PsiReference {
  protected final boolean myStartTagFlag;
  private final ASTNode myNameElement;

  public TagNameReference(ASTNode nameElement, boolean startTagFlag) {
    myStartTagFlag = startTagFlag;
    myNameElement = nameElement;
  }

  /** The stand-in host knows no schemas, so no tag names. */
  public static com.intellij.codeInsight.lookup.LookupElement[] getTagNameVariants(com.intellij.psi.xml.XmlTag tag, String prefix) { return new com.intellij.codeInsight.lookup.LookupElement[0]; }

  /** The completion item closing the tag: its name. */
  public static LookupElement createClosingTagLookupElement(XmlTag tag, boolean includePrefix) {
    String name = includePrefix ? tag.getName() : tag.getLocalName();
    return LookupElementBuilder.create(name == null ? tag.getName() : name);
  }

  protected XmlTag getTagElement() {
    return myNameElement == null ? null : PsiTreeUtil.getParentOfType(myNameElement.getPsi(), XmlTag.class, false);
  }

  public PsiElement getElement() {
    PsiElement tag = getTagElement();
    return tag != null ? tag : myNameElement == null ? null : myNameElement.getPsi();
  }

  public TextRange getRangeInElement() {
    PsiElement element = getElement();
    TextRange range = element == null ? null : element.getTextRange();
    if (range == null || myNameElement.getTextRange() == null) return new TextRange(0, 0);
    return TextRange.from(myNameElement.getStartOffset() - range.getStartOffset(), myNameElement.getTextLength());
  }

  public PsiElement resolve() {
    XmlTag tag = getTagElement();
    return tag == null || tag.getDescriptor() == null ? null : tag.getDescriptor().getDeclaration();
  }

  public String getCanonicalText() {
    return myNameElement == null ? "" : myNameElement.getText();
  }

  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    XmlTag tag = getTagElement();
    return tag == null ? null : tag.setName(newElementName);
  }

  public PsiElement bindToElement(PsiElement element) throws IncorrectOperationException {
    return getTagElement();
  }

  public boolean isReferenceTo(PsiElement element) {
    return element != null && element.equals(resolve());
  }

  public LookupElement[] getVariants() {
    XmlTag tag = getTagElement();
    return tag == null ? LookupElement.EMPTY_ARRAY : getTagNameVariants(tag, tag.getNamespacePrefix());
  }

  public boolean isSoft() {
    return false;
  }
}
