/*
 * Resolves and completes tag names in JSP and JSPX markup on top of the generic XML tag name
 * reference. Renaming strips a .tag or .tagx extension so a renamed tag file keeps a bare tag
 * name. Binding to a file inside a JSP leaves the element as it is. Closing-tag completion offers
 * this tag's name and the name of an open tag found by looking the reference's offset up in the
 * JSP document tree. Quick fixes come from the tag's namespace descriptor when it provides them,
 * otherwise from a tag-file fix.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.codeInsight.daemon.QuickFixProvider;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.quickfix.QuickFixAction;
import com.intellij.codeInsight.daemon.quickFix.TagFileQuickFixProvider;
import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTag;
import com.intellij.psi.impl.source.xml.TagNameReference;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlChildRole;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.SmartList;
import com.intellij.xml.XmlExtension;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.XmlUndefinedElementFixProvider;

import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspTagNameReference extends TagNameReference implements QuickFixProvider{

  @NonNls protected static final String TAG_EXTENSION = ".tag";
  @NonNls protected static final String TAGX_EXTENSION = ".tagx";

  public JspTagNameReference(ASTNode nameElement, boolean startTagFlag) {
    super(nameElement, startTagFlag);
  }

  @Nullable
  public PsiElement handleElementRename(String newElementName) throws IncorrectOperationException {
    XmlTag tag = getTagElement();
    if (tag == null) return null;

    // Example: renaming to "myTag.tagx" inside a JSP gives "myTag"; because the cut is at the last
    // dot, "a.b.tag" becomes "a.b".
    if(
        (newElementName.endsWith(TAG_EXTENSION) || newElementName.endsWith(TAGX_EXTENSION)) &&
        JspPsiUtil.isInJspFile( tag )
      ){
      // Trim extension
      newElementName = newElementName.substring(0,newElementName.lastIndexOf('.'));
    }

    return super.handleElementRename(newElementName);
  }

  public PsiElement bindToElement(@NotNull PsiElement element) throws IncorrectOperationException {
    // For a file target in a JSP the tag name text is not rewritten; the current element is
    // returned.
    if(element instanceof PsiFile && JspPsiUtil.isInJspFile(element)) {
      final PsiElement oldElement = getElement();
      return oldElement;
    }
    else {
      return super.bindToElement(element);
    }
  }

  /**
   * Finds the tag a closing name at this reference should close, by looking up the same offset in
   * the JSP file's document tree. If the element found there is this element, or it is not inside
   * XmlText, null is returned. Otherwise the nearest earlier sibling tag that has neither an
   * empty-tag end nor a closing name wins. Failing that, the text's parent tag is used, unless it
   * is already closed or is the JSP root tag.
   */
  @Nullable
  private XmlTag getJspTag(PsiElement element) {
    PsiFile containingFile = element.getContainingFile();
    Language baseLanguage = containingFile.getViewProvider().getBaseLanguage();
    if(baseLanguage== StdLanguages.JSP) {
      JspFile jspFile = JspPsiUtil.getJspFile(containingFile);

      // Offset of the reference's text in the file, e.g. element start 120 plus range start 2
      // gives 122.
      final int offset = element.getTextRange().getStartOffset() + getRangeInElement().getStartOffset();
      PsiElement jspElement = jspFile.getDocument().findElementAt(offset);

      // Finding this same element means the document tree has nothing more to offer.
      if (jspElement != element) {
        jspElement = PsiTreeUtil.getParentOfType(jspElement, XmlText.class);

        if(jspElement != null) {
          XmlTag tag = ((XmlText)jspElement).getParentTag();
          if (XmlChildRole.EMPTY_TAG_END_FINDER.findChild(tag.getNode()) != null ||
              XmlChildRole.CLOSING_TAG_NAME_FINDER.findChild(tag.getNode()) != null ||
              (tag instanceof JspXmlRootTag)
           ) {
            // A parent that is already closed, or the root tag, must not be offered as a closing
            // name.
            tag = null;
          }

          PsiElement sibling = jspElement;
          // Walking backwards makes the nearest unclosed preceding tag win over earlier ones.
          while((sibling = sibling.getPrevSibling()) != null) {
            if (sibling instanceof XmlTag) {
              XmlTag xmlTag = (XmlTag) sibling;
              if (
                XmlChildRole.EMPTY_TAG_END_FINDER.findChild(xmlTag.getNode()) == null &&
                  XmlChildRole.CLOSING_TAG_NAME_FINDER.findChild(xmlTag.getNode()) == null
                 ){
                return xmlTag;
              }
            }
          }
          return tag;
        }
      }
    }
    return null;
  }

  @NotNull
  public LookupElement[] getVariants(){
    final PsiElement element = getElement();
    // Directives get no tag name completion.
    if(element instanceof JspDirective){
      return LookupElement.EMPTY_ARRAY;
    }
    else if (!myStartTagFlag) {
      List<LookupElement> variants = new SmartList<LookupElement>();
      if(element instanceof XmlTag) {
        final XmlTag elementToComplete = (XmlTag)element;
        variants.add(TagNameReference.createClosingTagLookupElement(elementToComplete, false));
      }
      final XmlTag elementToComplete = getJspTag(element);

      // A tag with an empty name would give a useless closing variant, so it is skipped.
      if(elementToComplete != null && StringUtil.isNotEmpty(elementToComplete.getName()) ) {
        variants.add(TagNameReference.createClosingTagLookupElement(elementToComplete, false));
      }
      return variants.toArray(new LookupElement[variants.size()]);
    }
    else {
      // Start-tag names use the generic XML tag name completion.
      return super.getVariants();
    }
  }

  public void registerQuickfix(HighlightInfo info, PsiReference reference) {
    // Passing false lets the reference's element itself count as the tag.
    XmlTag tag = PsiTreeUtil.getParentOfType(reference.getElement(), XmlTag.class, false);
    if (tag != null) {
      XmlNSDescriptor nsDescriptor = tag.getNSDescriptor(tag.getNamespace(), true);

      // Fixes from the namespace descriptor take precedence; the tag-file fix is only tried when
      // the descriptor offers none.
      if (nsDescriptor instanceof XmlUndefinedElementFixProvider) {
        IntentionAction[] fixes = ((XmlUndefinedElementFixProvider)nsDescriptor).createFixes(tag);
        for (IntentionAction fix : fixes) {
          QuickFixAction.registerQuickFixAction(info, fix);
        }
      }
      else {
        XmlExtension extension = XmlExtension.getExtensionByElement(tag);

        if (extension != null) {
          IntentionAction tagFileFix = TagFileQuickFixProvider.createTagFileReferenceQuickFix(tag);

          if (tagFileFix != null) QuickFixAction.registerQuickFixAction(info, tagFileFix);
        }
      }
    }
  }
}
