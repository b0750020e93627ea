/*
 * Shows a JSPX file as one tree in the JSPX language, with XML as its fixed template data
 * language; each tree comes from the parser definition registered for the requested language.
 */
package com.intellij.lang.jsp;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.Collections;
import java.util.Set;

/**
 * A JSPX document: one JSPX tree, built by the parser definition registered for JSPX, over XML
 * template data.
 */
public class JspxFileViewProviderImpl extends MultiplePsiFilesPerDocumentFileViewProvider implements JspxFileViewProvider {
  public JspxFileViewProviderImpl(PsiManager manager, VirtualFile virtualFile, boolean physical) {
    super(manager, virtualFile, physical);
  }

  public Language getBaseLanguage() {
    return StdLanguages.JSPX;
  }

  public Set<Language> getLanguages() {
    // Only one language is listed, unlike JspFileViewProviderImpl, which lists the JSP, template
    // data and Java languages.
    return Collections.singleton(StdLanguages.JSPX);
  }

  public Language getTemplateDataLanguage() {
    return StdLanguages.XML;
  }

  protected PsiFile createFile(Language lang) {
    // A language with no registered parser definition yields null instead of a tree.
    final ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
    return definition == null ? null : definition.createFile(this);
  }

  protected JspxFileViewProviderImpl cloneInner(VirtualFile copy) {
    // The copy is always built as non-physical, against the same manager as this provider.
    return new JspxFileViewProviderImpl(getManager(), copy, false);
  }
}
