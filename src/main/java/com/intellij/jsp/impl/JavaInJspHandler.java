/*
 * Supplies the Java-side services that JSP support relies on: a Java highlighter, lexer and quote
 * handler, charset detection passed on to JspUtil, and PSI factories for JSP and embedded Java
 * files. The highlighter and quote handler claim Java token types, and the highlighter also claims
 * Javadoc tokens. Taglib prefix discovery starts in fillContextPrefixes, which fills the file's
 * own prefixes and then merges those of each prelude and include through the integration service's
 * getLocalPrefixes. That method reads a JspInfo from the file-based index, or parses the text
 * directly in dumb mode or for in-memory files. fillInNamespaces maps taglib directive prefixes to
 * namespaces and registers a cached descriptor for each namespace.
 */
package com.intellij.jsp.impl;

import com.intellij.codeInsight.editorActions.JavaInJspQuoteHandler;
import com.intellij.codeInsight.editorActions.JavaQuoteHandler;
import com.intellij.ide.highlighter.JavaFileHighlighter;
import com.intellij.ide.highlighter.JavaInJspHighlighter;
import com.intellij.javaee.ExternalResourceManager;
import com.intellij.jsp.index.JspInfoIndex;
import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.lang.jsp.IBaseJspManager;
import com.intellij.lang.jsp.JavaInJspProvider;
import com.intellij.lang.jsp.JspFileViewProviderImpl;
import com.intellij.lang.jsp.JspWithOtherWorldIntegrationService;
import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.lexer.JavaHighlightingLexer;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.module.LanguageLevelUtil;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.JavaTokenType;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.JspFileImpl;
import com.intellij.psi.impl.source.jsp.JspJavaFileImpl;
import com.intellij.psi.impl.source.jsp.JspManagerImpl;
import com.intellij.psi.impl.source.jsp.el.impl.ELReference;
import com.intellij.psi.impl.source.jsp.el.impl.JspElVariablesProvider;
import com.intellij.psi.impl.source.jsp.jspXml.JspCommentImpl;
import com.intellij.psi.impl.source.jsp.jspXml.JspXmlRootTagImpl;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.JspUtil;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.java.IJavaDocElementType;
import com.intellij.psi.tree.java.IJavaElementType;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.containers.BidirectionalMap;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.xml.XmlNSDescriptor;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaInJspHandler implements JavaInJspProvider {

  @Override
  @NotNull
  public JavaInJspHighlighter createJavaHighlighter(@Nullable Project project, @Nullable VirtualFile vFile) {
    // The language level comes from the module that owns the file; with no project, no file, or a
    // file outside any module, the highest level is used instead.
    LanguageLevel langLevel = ((project != null) && (vFile != null)) ? ProjectRootManager.getInstance(project)
            .getFileIndex().getModuleForFile(vFile) != null ? LanguageLevelUtil.getEffectiveLanguageLevel(ProjectRootManager
            .getInstance(project).getFileIndex().getModuleForFile(vFile)) : LanguageLevel.HIGHEST : LanguageLevel.HIGHEST;

    return new CustomizedJavaFileHighlighter(langLevel);
  }

  @Override
  @NotNull
  public Lexer createJavaLexer() {
    // The lexer has no file context, so it always lexes at the highest language level.
    return new JavaHighlightingLexer(LanguageLevel.HIGHEST);
  }

  @Override
  public String detectCharsetAsPerJspSpec(@NotNull VirtualFile vFile, @NotNull byte[] content, @NotNull Language jspLanguage) {
    return JspUtil.detectCharsetAsPerJspSpec(vFile, content, jspLanguage);
  }

  @Override
  public Charset detectCharsetAsPerJspSpec(Project project,
                                           @Nullable VirtualFile vFile,
                                           @NotNull String text,
                                           @NotNull Language jspLanguage) {
    return JspUtil.detectCharsetAsPerJspSpec(project, vFile, text, jspLanguage);
  }

  @Override
  public boolean isJavaStructuralBrace(IElementType elementType) {
    // Only curly braces count as structural; parentheses and brackets do not.
    return elementType == JavaTokenType.LBRACE ||
           elementType == JavaTokenType.RBRACE;
  }

  @Override
  @NotNull
  public JavaInJspQuoteHandler createJavaInJspQuoteHandler() {
    return new CustomizedJavaQuoteHandler();
  }

  @Override
  @NotNull
  public Language getJavaLanguage() {
    return JavaLanguage.INSTANCE;
  }

  @Override
  public void fillContextPrefixes(final JspFileViewProviderImpl jspViewProvider,
                                  final JspFileViewProviderImpl.PrefixesWithLanguage localPrefixes) {
    final Project project = jspViewProvider.getManager().getProject();
    // The file's own prefixes are filled before the early return, so they are kept even when the
    // JSP PSI is unavailable.
    jspViewProvider.fillLocalPrefixes(localPrefixes);

    JspFile jspFile = (JspFile)jspViewProvider.getPsi(jspViewProvider.getBaseLanguage());
    if (jspFile == null) return;

    // Dumb mode is passed down so that preludes and includes are resolved, and their prefixes
    // computed, without relying on indexes.
    boolean dumbMode = DumbService.getInstance(project).isDumb();
    // A set means a file reached both as a prelude and as an include is merged only once.
    HashSet<BaseJspFile> files = new HashSet<BaseJspFile>();
    JspUtil.addPreludes(jspFile, files, false, dumbMode);
    JspUtil.addIncludes(jspFile, files, false, dumbMode);

    for (BaseJspFile file : files) {
      processIncludeFile(file, localPrefixes, dumbMode);
    }
  }

  @Override
  public JspFileViewProviderImpl.PrefixesWithLanguage getLocalPrefixes(final JspFileViewProviderImpl jspViewProvider, boolean dumbMode) {
    final VirtualFile vFile = jspViewProvider.getVirtualFile();

    // Indexes cannot be queried in dumb mode, and an in-memory LightVirtualFile is not indexed, so
    // both cases parse the current contents instead.
    if (dumbMode || vFile instanceof LightVirtualFile) {
      return getLocalPrefixes(jspViewProvider, jspViewProvider.getContents());
    }
    else {
      JspFileViewProviderImpl.PrefixesWithLanguage result = new JspFileViewProviderImpl.PrefixesWithLanguage();

      final Ref<JspInfoIndex.JspInfo> jspInfoRef = new Ref<JspInfoIndex.JspInfo>();
      // The lookup is keyed by the file's URL and limited to this one file; the processor keeps
      // the first value and returns false to stop further processing.
      FileBasedIndex.getInstance().processValues(JspInfoIndex.INDEX_ID, vFile.getUrl(), vFile, new FileBasedIndex.ValueProcessor<JspInfoIndex.JspInfo>() {
        public boolean process(VirtualFile file, JspInfoIndex.JspInfo value) {
          jspInfoRef.set(value);
          return false;
        }
      }, GlobalSearchScope.fileScope(jspViewProvider.getManager().getProject(), vFile));

      JspInfoIndex.JspInfo jspInfo = jspInfoRef.get();
      // With no indexed entry the result stays empty: no known prefixes and no template language
      // set.
      if (jspInfo != null) {
        processJspInfo(jspInfo, result);
      }

      return result;
    }
  }

  /**
   * Builds the JspInfo from the given text rather than from the index, so the result reflects
   * unsaved contents.
   */
  public JspFileViewProviderImpl.PrefixesWithLanguage getLocalPrefixes(JspFileViewProviderImpl jspViewProvider, CharSequence contents) {
    JspFileViewProviderImpl.PrefixesWithLanguage result = new JspFileViewProviderImpl.PrefixesWithLanguage();

    JspInfoIndex.JspInfo jspInfo = JspInfoIndex.computeJspInfo(contents, jspViewProvider.getVirtualFile().getFileType(),
                                                               jspViewProvider.getManager().getProject()
    );
    processJspInfo(jspInfo, result);

    return result;
  }

  @Override
  @NotNull
  public PsiFile createJavaFile(@NotNull JspxFileViewProvider jspViewProvider) {
    return new JspJavaFileImpl(jspViewProvider);
  }

  @Override
  @NotNull
  public PsiFile createJspFile(JspxFileViewProvider baseElementViewProvider) {
    return new JspFileImpl(baseElementViewProvider);
  }

  @Override
  public PsiReference createELReference(ELExpression jspElementExpression) {
    return new ELReference(jspElementExpression);
  }

  public void fillInNamespaces(final JspXmlRootTagImpl tag,
                               BidirectionalMap<String, String> namespacePrefixMap,
                               Map<String, CachedValue<XmlNSDescriptor>> cachedNamespaces) {
    PsiFile containingFile = tag.getContainingFile().getOriginalFile();
    JspFile jspxFile = JspPsiUtil.getJspFile(containingFile);

    final XmlTag[] taglibs = jspxFile.getDirectiveTagsInContext(JspDirectiveKind.TAGLIB);

    for (final XmlTag tagLib : taglibs) {
      String originalUri = tagLib.getAttributeValue("uri");

      // A taglib that gives tagdir instead of uri gets a synthetic namespace, e.g. tagdir
      // "/WEB-INF/tags" becomes "urn:jsptagdir:/WEB-INF/tags"; directives lacking both, or lacking
      // a prefix, are skipped.
      if (originalUri == null) {
        originalUri = tagLib.getAttributeValue("tagdir");

        if (originalUri != null) {
          originalUri = "urn:jsptagdir:" + originalUri;
        }
      }

      String prefix = tagLib.getAttributeValue("prefix");
      if (originalUri != null &&
          prefix != null
        ) {
        String namespace = originalUri;
        final String taglibUri = originalUri;
        final XmlNSDescriptor descriptorByUri = getDescriptorByUri(tag, taglibUri);
        // When the TLD declares its own non-empty URI that is not yet registered, that URI becomes
        // the namespace key; if a previous directive already registered it, this directive keeps
        // its own URI as the key.
        if (descriptorByUri instanceof TldDescriptor) {
          final String uri = ((TldDescriptor)descriptorByUri).getUri();

          if (uri != null && uri.length() > 0 && !cachedNamespaces.containsKey(uri)) {
            namespace = uri;
          }
        }
        // A repeated prefix replaces the earlier mapping, so the last directive with that prefix
        // wins.
        namespacePrefixMap.put(prefix, namespace);

        // The cached value repeats the lookup with the directive's URI, not with the namespace
        // key, so it resolves the same TLD even when the key is the TLD's declared URI.
        cachedNamespaces.put(
          namespace,
          CachedValuesManager.getManager(tag.getProject()).createCachedValue(
            new CachedValueProvider<XmlNSDescriptor>() {
              public Result<XmlNSDescriptor> compute() {
                final XmlNSDescriptor nsDescriptor = getDescriptorByUri(tag, taglibUri);

                // A missing TLD yields EMPTY_DESCRIPTOR rather than null. Without a descriptor,
                // the value depends on the external resource manager and on out-of-code-block
                // modifications, so it is recomputed once a TLD could have appeared.
                return new Result<XmlNSDescriptor>(
                  nsDescriptor != null ? nsDescriptor : JspXmlRootTagImpl.EMPTY_DESCRIPTOR,
                  ExternalResourceManager.getInstance(),
                  nsDescriptor != null ? nsDescriptor.getDependences() : new Object[]{ PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT }
                );
              }
            },
            false
          )
        );
      }
    }
  }

  public PsiReference[] getReferencesFromJspComment(JspCommentImpl jspxComment) {
    return JspElVariablesProvider.getReferencesFromComment(jspxComment);
  }

  public IBaseJspManager getJspManagerInstance(Project project) {
    return JspManagerImpl.getInstance(project);
  }

  @Nullable
  private static XmlNSDescriptor getDescriptorByUri(final JspXmlRootTagImpl tag, final String originalUri) {
    // The TLD is resolved relative to the JSP file containing the tag; the result is null when
    // there is no TLD file or no document, otherwise the document's metadata.
    XmlFile xmlFile =
      JspManagerImpl.getInstance(tag.getProject()).getTldFileByUri(originalUri, JspPsiUtil.getJspFile(tag.getContainingFile()));
    if (xmlFile != null) {
      final XmlDocument document = xmlFile.getDocument();
      return document == null ? null : (XmlNSDescriptor)document.getMetaData();
    }
    return null;
  }

  private static void processJspInfo(JspInfoIndex.JspInfo value, JspFileViewProviderImpl.PrefixesWithLanguage jspPrefixesWithLanguage) {
    // An empty or null content type leaves the template language as it was.
    if (!StringUtil.isEmpty(value.contentType)) {
      jspPrefixesWithLanguage.setTemplateLanguage(JspUtil.getLanguageByContentType(value.contentType));
    }
    // Prefixes are added to the known set; earlier ones are not removed.
    List<String> prefixes = Arrays.asList(value.prefixes);
    jspPrefixesWithLanguage.addKnownPrefixes(prefixes);
  }

  private static void processIncludeFile(BaseJspFile jspFile, JspFileViewProviderImpl.PrefixesWithLanguage jspPrefixesWithLanguage, boolean dumbMode) {
    JspxFileViewProvider jspFileViewProvider = jspFile.getViewProvider();
    // Includes whose view provider is not a JspFileViewProviderImpl contribute nothing. The call
    // goes through the integration service, which routes back to getLocalPrefixes above.
    if (jspFileViewProvider instanceof JspFileViewProviderImpl) {
      JspFileViewProviderImpl.PrefixesWithLanguage includePrefixWithLanguage =
        JspWithOtherWorldIntegrationService.getInstance().getLocalPrefixes((JspFileViewProviderImpl)jspFileViewProvider, dumbMode);
      jspPrefixesWithLanguage.merge(includePrefixWithLanguage);
    }
  }

  /**
   * Java highlighter for JSP that claims both Java and Javadoc token types, so those tokens are
   * highlighted as Java.
   */
  private static class CustomizedJavaFileHighlighter extends JavaFileHighlighter implements JavaInJspHighlighter {
    public CustomizedJavaFileHighlighter(LanguageLevel languageLevel) {
      super(languageLevel);
    }

    public boolean isMine(IElementType tokenType) {
      return tokenType instanceof IJavaElementType || tokenType instanceof IJavaDocElementType;
    }
  }

  /**
   * Quote handler for JSP that claims Java tokens only; Javadoc tokens are not matched here.
   */
  private static class CustomizedJavaQuoteHandler extends JavaQuoteHandler implements JavaInJspQuoteHandler {
    public boolean isMine(@NotNull IElementType tokenType) {
      return tokenType instanceof IJavaElementType;
    }
  }
}
