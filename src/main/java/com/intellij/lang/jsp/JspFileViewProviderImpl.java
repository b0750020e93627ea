package com.intellij.lang.jsp;

import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.MultiplePsiFilesPerDocumentFileViewProvider;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A JSP page seen as three trees: the JSP tree, the template data tree (in the language the page's contentType
 * names, HTML when it names none) and the Java tree.
 */
public class JspFileViewProviderImpl extends MultiplePsiFilesPerDocumentFileViewProvider implements JspxFileViewProvider {
  /**
   * This is computed on first use and kept afterwards. Reads and the first computation are
   * synchronized on this provider.
   */
  private Language myTemplateDataLanguage;

  public JspFileViewProviderImpl(PsiManager manager, VirtualFile virtualFile, boolean physical) {
    super(manager, virtualFile, physical);
  }

  /** The taglib prefixes a page knows and the template language its contentType selects. */
  public static class PrefixesWithLanguage {
    /**
     * Insertion order is kept and duplicates are dropped.
     */
    private final Set<String> myKnownPrefixes = new LinkedHashSet<String>();
    private Language myTemplateLanguage;

    public void addKnownPrefixes(Collection<String> prefixes) {
      myKnownPrefixes.addAll(prefixes);
    }

    public Set<String> getKnownPrefixes() {
      return myKnownPrefixes;
    }

    public void setTemplateLanguage(Language templateLanguage) {
      myTemplateLanguage = templateLanguage;
    }

    public Language getTemplateLanguage() {
      return myTemplateLanguage;
    }

    /** Adds the other's prefixes; its template language, when it has one, replaces this one. */
    public void merge(PrefixesWithLanguage other) {
      myKnownPrefixes.addAll(other.myKnownPrefixes);
      // When the other holder has no template language, this holder's own is kept.
      if (other.myTemplateLanguage != null) myTemplateLanguage = other.myTemplateLanguage;
    }
  }

  public void fillLocalPrefixes(PrefixesWithLanguage localPrefixes) {
    // Dumb mode applies while the project's indexes are being built. A provider with no manager
    // counts as not dumb.
    final boolean dumbMode = getManager() != null && DumbService.getInstance(getManager().getProject()).isDumb();
    localPrefixes.merge(JspWithOtherWorldIntegrationService.getInstance().getLocalPrefixes(this, dumbMode));
  }

  public Language getBaseLanguage() {
    return StdLanguages.JSP;
  }

  /** From the contentType of the page and its context; HTML while that is being read (it reads this page's JSP tree). */
  public synchronized Language getTemplateDataLanguage() {
    if (myTemplateDataLanguage == null) {
      // HTML is set before the context is read, so a call made during that reading gets HTML
      // instead of recursing.
      myTemplateDataLanguage = StdLanguages.HTML;
      final PrefixesWithLanguage prefixes = new PrefixesWithLanguage();
      JspWithOtherWorldIntegrationService.getInstance().fillContextPrefixes(this, prefixes);
      // A context that names no language leaves HTML in place.
      if (prefixes.getTemplateLanguage() != null) myTemplateDataLanguage = prefixes.getTemplateLanguage();
    }
    return myTemplateDataLanguage;
  }

  public Set<Language> getLanguages() {
    // The order is JSP, then template data, then Java. The set would drop a template language
    // equal to JSP or Java.
    return new LinkedHashSet<Language>(Arrays.asList(StdLanguages.JSP, getTemplateDataLanguage(), StdLanguages.JAVA));
  }

  protected PsiFile createFile(Language lang) {
    if (lang == StdLanguages.JSP) return JspWithOtherWorldIntegrationService.getInstance().createJspFile(this);
    if (lang == StdLanguages.JAVA) return JspWithOtherWorldIntegrationService.getInstance().createJavaFile(this);
    final ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(lang);
    // A template language without a parser definition gets no tree.
    return definition == null ? null : definition.createFile(this);
  }

  protected JspFileViewProviderImpl cloneInner(VirtualFile copy) {
    // A copy is never physical.
    return new JspFileViewProviderImpl(getManager(), copy, false);
  }
}
