/*
 * Provides helpers for JSP and JSPX pages: wrapping text that needs escaping in CDATA, mapping a
 * content type to a registered language, resolving include directives and attribute paths to PSI
 * files, gathering the files a page pulls in, and working out a page's charset. Include gathering
 * walks preludes, then includes, then codas. It recurses into each newly added file and shares one
 * set that both holds the results and stops cycles. The includes step reads directives directly in
 * dumb mode and otherwise asks the JSP file index. Charset detection runs in a read action: it
 * tries web.xml page-encoding settings for a matching URL pattern first, then lexes the content
 * for encoding attributes in directives.
 */
package com.intellij.psi.jsp;

import com.intellij.codeInsight.daemon.impl.analysis.encoding.JspEncodingInAttributeReferenceProvider;
import com.intellij.codeInsight.daemon.impl.analysis.encoding.XmlEncodingReference;
import com.intellij.javaee.model.xml.web.JspConfig;
import com.intellij.javaee.model.xml.web.JspPropertyGroup;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.jsp.index.JspDirectiveCollector;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.StdLanguages;
import com.intellij.lang.jspx.JSPXLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.paths.PathReference;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.NullableComputable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.PomManager;
import com.intellij.pom.PomModel;
import com.intellij.pom.event.PomModelEvent;
import com.intellij.pom.impl.PomTransactionBase;
import com.intellij.pom.xml.XmlAspect;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.XmlRecursiveElementVisitor;
import com.intellij.psi.impl.source.DummyHolder;
import com.intellij.psi.impl.source.IdentityCharTable;
import com.intellij.psi.impl.source.jsp.JspFileIndex;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.JspxIncludePathReferenceProvider;
import com.intellij.psi.impl.source.tree.FileElement;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.impl.source.tree.TreeUtil;
import com.intellij.psi.impl.source.xml.behavior.CDATAOnAnyEncodedPolicy;
import com.intellij.psi.templateLanguages.OuterLanguageElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlElementType;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.psi.xml.XmlText;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.xml.util.XmlUtil;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspUtil extends BaseJspUtil {
  /**
   * Used for the directive-kind assertions and to report a language that has no parser definition.
   */
  private static final Logger LOG = Logger.getInstance("#com.intellij.psi.jsp.JspUtil");

  /**
   * Namespace URIs that isFacesJsp looks for among the root tag's known namespaces.
   */
  @NonNls public static final String JSF_CORE_TAGLIB_URI = "http://java.sun.com/jsf/core";
  @NonNls public static final String JSF_HTML_TAGLIB_URI = "http://java.sun.com/jsf/html";

  private JspUtil() {
  }

  /**
   * Acts only on JSPX files when XmlUtil.toCode(theString) is true. If the offset sits in plain
   * XML text that is not inside CDATA, and the Java view has no outer language element there, it
   * rewrites the whole text node as a CDATA block. It then returns the length of the "<![CDATA["
   * opener (9) so the caller can shift its offset. Every other case returns 0 and changes nothing.
   */
  public static int escapeCharsInJspContext(JspFile file, int offset, String theString) throws IncorrectOperationException {
    if(XmlUtil.toCode(theString) && file.getLanguage() == StdLanguages.JSPX) {
      final XmlFile jspxFile = (XmlFile) file.getViewProvider().getPsi(JSPXLanguage.INSTANCE);
      final XmlDocument document = jspxFile.getDocument();
      PsiElement element = document.findElementAt(offset);
      // Falls back one character so that an offset at the very end of the document still finds an
      // element.
      if (element == null && offset > 0) element = document.findElementAt(offset - 1);
      if (element == null) return 0;
      final ASTNode cdataNode = TreeUtil.findParent(element.getNode(),XmlElementType.XML_CDATA);

      // Text already inside a CDATA section needs no further wrapping.
      if (cdataNode != null) return 0;

      final XmlText xmlText = PsiTreeUtil.getParentOfType(element, XmlText.class);
      if (xmlText == null) return 0;
      // Looks at the same offset in the Java class view of the page; an outer language element
      // there leaves the text untouched.
      final PsiElement psiElement = file.getJavaClass().findElementAt(offset);
      if (psiElement instanceof OuterLanguageElement) return 0;

      // Builds the CDATA replacement from the text's current value, using the file's own char
      // table.
      final FileElement cdataContent =
        CDATAOnAnyEncodedPolicy.createCDATAElement(file.getManager(), file.getNode().getCharTable(), xmlText.getValue());
      final PomModel model = PomManager.getModel(file.getProject());
      // The swap runs as a POM transaction on the XmlAspect, rooted at the text's parent, so the
      // XML model sees it as one change.
      model.runTransaction(
        new PomTransactionBase(xmlText.getParent(), model.getModelAspect(XmlAspect.class)) {
          @Nullable
          public PomModelEvent runInner() {
            xmlText.getNode().replaceAllChildrenToChildrenOf(cdataContent);
            return null;
          }
        }
      );
      return "<![CDATA[".length();
    }
    return 0;
  }

  /**
   * Drops any parameters after ';', so "text/html; charset=UTF-8" becomes "text/html". It then
   * returns the first registered language that lists that MIME type, compared ignoring case. Null
   * or empty input, or a type left empty after stripping (such as ";x"), gives null. An unmatched
   * non-empty type falls back to XML.
   */
  @Nullable
  public static Language getLanguageByContentType(String mimeType){
    if(mimeType == null || mimeType.length() == 0) return null;
    final int idx = mimeType.indexOf(';');
    if (idx >=0) mimeType = mimeType.substring(0, idx);
    if (mimeType.length() == 0) return null;

    for (Language language : Language.getRegisteredLanguages()) {
      final String[] mimeTypes = language.getMimeTypes();
      for (String mimetype : mimeTypes) {
        if (mimeType.equalsIgnoreCase(mimetype)) {
          return language;
        }
      }
    }
    return StdLanguages.XML;
  }

  /**
   * Requires a valid tag whose directive kind is INCLUDE. It resolves the "file" attribute and
   * returns the target only when it belongs to a JSP file, and returns it as that JSP file.
   */
  @Nullable
  public static JspFile resolveIncludeDirective(XmlTag directiveTag){
    assert directiveTag.isValid();
    LOG.assertTrue(getDirectiveKindByTag(directiveTag) == JspDirectiveKind.INCLUDE);
    return resolveFileReferenceInAttribute(directiveTag,"file");
  }

  /**
   * Same preconditions as resolveIncludeDirective, but returns whatever PsiFile the "file"
   * attribute resolves to, JSP or not.
   */
  @Nullable
  public static PsiFile resolveFileInclude(XmlTag directiveTag) {
    assert directiveTag.isValid();
    LOG.assertTrue(getDirectiveKindByTag(directiveTag) == JspDirectiveKind.INCLUDE);
    return resolvePsiFileReferenceInAttribute(directiveTag, "file");
  }

  /**
   * Returns the raw "file" attribute text without resolving it; null when the attribute is absent.
   */
  @Nullable
  public static String getIncludedFilePath(XmlTag directiveTag) {
    return directiveTag.getAttributeValue("file");
  }

  /**
   * Narrows a resolved file to its JSP file, giving null when the target is not part of a JSP
   * file.
   */
  @Nullable
  private static JspFile resolveFileReferenceInAttribute(XmlTag tag,@NonNls String attrName){
    PsiFile file = resolvePsiFileReferenceInAttribute(tag, attrName);
    if (JspPsiUtil.isInJspFile(file))  return JspPsiUtil.getJspFile(file);
    return null;
  }

  @Nullable
  public static PsiFile resolvePsiFileReferenceInAttribute(XmlTag tag, @NonNls String attrName) {
    // Looks the attribute up by name with a null namespace; a missing attribute or a missing value
    // element gives null.
    XmlAttribute attribute = tag.getAttribute(attrName, null);
    if(attribute == null) return null;
    XmlAttributeValue attributeValue = attribute.getValueElement();
    if(attributeValue != null){
      return resolveFileReference(attributeValue);
    }
    return null;
  }

  /**
   * Strips the quotes around the element text and builds an include-path reference set from the
   * rest. Only the last path segment is resolved, so "/inc/header.jsp" yields header.jsp. A path
   * with no segments, an unresolved last segment, or one that resolves to a directory gives null.
   */
  @Nullable
  public static PsiFile resolveFileReference(PsiElement attributeValue) {
    final String rawPath = StringUtil.stripQuotesAroundValue(attributeValue.getText());
    FileReferenceSet fileReferenceSet = JspxIncludePathReferenceProvider.getFileReferenceSet(rawPath, attributeValue, 1, null);
    FileReference lastReference = fileReferenceSet.getLastReference();
    if (lastReference == null) return null;
    PsiFileSystemItem psiFileSystemItem = lastReference.resolve();
    return psiFileSystemItem instanceof PsiFile ? (PsiFile)psiFileSystemItem:null;
  }

  @Nullable
  /**
   * @noinspection ConstantConditions
   */
  public static Module getModuleForPsiElement(@NotNull PsiElement element) {
    if (element == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/jsp/JspUtil.getModuleForPsiElement must not be null");
    }
    PsiFile containingFile = JspPsiUtil.getJspFile(element.getContainingFile());
    VirtualFile containingFile2VirtualFile = containingFile.getVirtualFile();
    if (containingFile2VirtualFile == null) return null;
    Project project = element.getProject();

    return ProjectRootManager.getInstance(project).getFileIndex().getModuleForFile(containingFile2VirtualFile);
  }

  /**
   * Collects the whole set before visiting. A false return from the processor stops the remaining
   * visits. The set is a HashSet, so visit order is unspecified.
   */
  public static <T extends BaseJspFile> void visitAllIncludedFilesRecursively(final T jspFile, final Processor<T> visitor, final boolean visitIncludeOnly) {
    final Set<T> toVisit = collectAllIncludedFilesRecursively(jspFile, visitIncludeOnly);
    for (T visitedFile : toVisit) {
      if (!visitor.process(visitedFile)) return;
    }
  }

  public static <T extends BaseJspFile> Set<T> collectAllIncludedFilesRecursively(final T jspFile, final boolean visitIncludeOnly) {
    final Set<T> toVisit = new HashSet<T>(10);
    // Dumb mode is read once here and passed down through every recursive call, so one walk never
    // mixes the directive-based and index-based strategies.
    collectAllIncludedFilesRecursively(jspFile, toVisit, visitIncludeOnly, DumbService.getInstance(jspFile.getProject()).isDumb());
    return toVisit;
  }

  /**
   * Preludes, includes and codas are added in that order. Each helper recurses only when adding a
   * file to the shared set succeeds, which is what ends include cycles.
   */
  private static <T extends BaseJspFile> void collectAllIncludedFilesRecursively(final BaseJspFile jspFile,
                                                                          final Set<T> toVisit,
                                                                          final boolean visitIncludeOnly,
                                                                          final boolean dumbMode) {
    addPreludes(jspFile, toVisit, visitIncludeOnly, dumbMode);
    addIncludes(jspFile, toVisit, visitIncludeOnly, dumbMode);
    addCodas(jspFile, toVisit, visitIncludeOnly, dumbMode);
  }

  /**
   * In dumb mode, when indexes are unavailable, it collects INCLUDE directives from the file,
   * resolves each one, and recurses into newly added files with both flags forced to true.
   * Otherwise the JSP file index traverses the include graph, every file it reports is added, and
   * the code-fragment flag is passed through to the index.
   */
  public static <T extends BaseJspFile> void addIncludes(final BaseJspFile jspFile,
                                                         final Set<T> toVisit,
                                                         final boolean collectCodeFragmentsToo,
                                                         final boolean dumbMode) {
    if (dumbMode) {
      Collection<XmlTag> directives = JspDirectiveCollector.collectDirectives(jspFile, JspDirectiveKind.INCLUDE);
      for (XmlTag tag : directives) {
        final JspFile includedJspFile = resolveIncludeDirective(tag);
        if (includedJspFile != null && toVisit.add((T)includedJspFile)) {
          // Recursion happens only for files the set had not seen yet, so a page that includes
          // itself, directly or through others, is walked once.
          collectAllIncludedFilesRecursively(includedJspFile, toVisit, true, true);
        }
      }
    }
    else {
      JspFileIndex jspFileIndex = JspFileIndex.getInstance(jspFile.getProject());
      jspFileIndex.traverseIncludesGraph(jspFile, new JspFileIndex.JspFileProcessor() {
        @SuppressWarnings({"unchecked"})
        public boolean process(@NotNull BaseJspFile file, int includeStartOffset, boolean isIncludeDirective) {
          // The index walks the whole graph itself, so no recursion is needed here; returning true
          // keeps its traversal going.
          toVisit.add((T)file);
          return true;
        }
      }, collectCodeFragmentsToo);
    }
  }

  /**
   * Resolves each prelude path that WebUtil reports for the file. Only targets that are JSP files
   * and not yet in the set are added, and each is then walked in full for its own preludes,
   * includes and codas.
   */
  public static <T extends BaseJspFile> void addPreludes(final BaseJspFile jspFile,
                                       final Set<T> toVisit,
                                       boolean visitIncludeOnly,
                                       final boolean dumbMode) {
    for(PathReference f: WebUtil.getPreludes(jspFile)) {
      final PsiElement element = f.resolve();
      if (element instanceof BaseJspFile && toVisit.add((T)element)) collectAllIncludedFilesRecursively((BaseJspFile)element,toVisit,visitIncludeOnly, dumbMode);
    }
  }

  /**
   * Mirrors addPreludes for the coda paths WebUtil reports.
   */
  private static <T extends BaseJspFile> void addCodas(final BaseJspFile jspFile,
                                       final Set<T> toVisit,
                                       boolean visitIncludeOnly,
                                       final boolean dumbMode) {
    for(PathReference f: WebUtil.getCodas(jspFile)) {
      final PsiElement element = f.resolve();
      if (element instanceof BaseJspFile && toVisit.add((T)element)) collectAllIncludedFilesRecursively((BaseJspFile)element,toVisit,visitIncludeOnly, dumbMode);
    }
  }

  /**
   * Unlike collectAllIncludedFilesRecursively, this uses the caller's include directives instead
   * of finding them, adds the starting file's preludes but not its codas, and always recurses with
   * include-only true. Each collected file is then passed once to the visitor.
   */
  public static void visitAllIncludes(final JspFile jspFile,
                                      final Set<XmlTag> includeDirectives,
                                      final JavaJspElementVisitor visitor) {
    final Set<JspFile> toVisit = new HashSet<JspFile>(10);
    boolean dumbMode = DumbService.getInstance(jspFile.getProject()).isDumb();

    addPreludes(jspFile, toVisit, true, dumbMode);

    // Only directives that resolve to a JSP file not already collected start a recursive walk.
    for (XmlTag tag : includeDirectives) {
      final JspFile includedJspFile = resolveIncludeDirective(tag);
      if (includedJspFile != null && toVisit.add(includedJspFile)) {
        collectAllIncludedFilesRecursively(includedJspFile, toVisit, true, dumbMode);
      }
    }

    for (JspFile visitedFile : toVisit) {
      visitor.visitJspFile(visitedFile);
    }
  }

  /**
   * Returns the message key of the first failed check, or null when all pass. "required" must not
   * be "false" (a missing value passes), "type" must be exactly "java.lang.String", and
   * "rtexprvalue" must be exactly "false" (a missing value fails). Example: required="true",
   * type="java.lang.String" and no rtexprvalue gives the "should.not.be.rtexprvalue" key.
   */
  @Nullable
  public static String checkValidNameFromAttribute(XmlTag directiveTag) {
    String value = directiveTag.getAttributeValue("required");
    if("false".equals(value)) return "name.from.attribute.should.be.required";
    value = directiveTag.getAttributeValue("type");
    if(!"java.lang.String".equals(value)) return "name.from.attribute.should.be.java.lang.String";
    value = directiveTag.getAttributeValue("rtexprvalue");
    if(!"false".equals(value)) return "name.from.attribute.should.not.be.rtexprvalue";
    return null;
  }

  /**
   * Lexes the content with the language's own lexer and parses each JSP directive token into a
   * standalone node. Among the encoding references in its attribute values that resolve, it keeps
   * the one that compares greatest, and returns the charset for that reference's canonical text. A
   * language with no parser definition is logged and gives null.
   */
  @Nullable
  private static Charset detectCharsetFromDirectives(@NotNull String content, @NotNull Language language) {
    if (content == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/jsp/JspUtil.detectCharsetFromDirectives must not be null");
    }
    if (language == null) {
      throw new IllegalArgumentException("Argument 1 for @NotNull parameter of com/intellij/psi/jsp/JspUtil.detectCharsetFromDirectives must not be null");
    }
    ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
    if (parserDefinition == null) {
      LOG.error(language.getID());
      return null;
    }
    // The lexer is created without a project, since only raw text is scanned here.
    Lexer lexer = parserDefinition.createLexer(null);
    lexer.start(content);
    final Ref<XmlEncodingReference> charsetNameRef = new Ref<XmlEncodingReference>();
    while (lexer.getTokenType() != null) {
      IElementType tokenType = lexer.getTokenType();
      if (tokenType == BaseJspElementType.JSP_DIRECTIVE) {
        ASTNode node = BaseJspElementType.JSP_DIRECTIVE.parse(LexerUtil.getTokenText(lexer), IdentityCharTable.INSTANCE);
        // A PsiManager needs some project: the first open project is used, or the default project
        // when none is open.
        Project[] projects = ProjectManager.getInstance().getOpenProjects();
        final PsiManager psiManager = PsiManager.getInstance(projects.length == 0 ? ProjectManager.getInstance().getDefaultProject() : projects[0]);
        // attaches the parsed directive to a holder so that its PSI can be resolved
        final DummyHolder holder = new DummyHolder(psiManager, (TreeElement)node, null, null, null, BaseJspElementType.JSP_DIRECTIVE.getLanguage());
        final PsiElement psi = node.getPsi();
        assert psi != null;
        psi.accept(new XmlRecursiveElementVisitor() {
          public void visitXmlAttributeValue(XmlAttributeValue value) {
            final PsiReference[] references = JspEncodingInAttributeReferenceProvider.getReferencesByElement(value);
            for (PsiReference reference1 : references) {
              final PsiReference reference = reference1;
              if (reference instanceof XmlEncodingReference && reference.resolve() != null) {
                final XmlEncodingReference prevReference = charsetNameRef.get();
                final XmlEncodingReference encodingReference = (XmlEncodingReference) reference;
                // A reference replaces the kept one only when it compares strictly greater, so
                // between equal ones the first found wins.
                if (prevReference == null || prevReference.compareTo(encodingReference) < 0) {
                  charsetNameRef.set(encodingReference);
                }
              }
            }
            // Continues the recursive visit below this attribute value.
            super.visitXmlAttributeValue(value);
          }
        });

      }
      lexer.advance();
    }
    final XmlEncodingReference xmlEncodingReference = charsetNameRef.get();
    final String s = xmlEncodingReference == null ? null : xmlEncodingReference.getCanonicalText();
    return CharsetToolkit.forName(s);
  }

  /**
   * Walks the jsp-config property groups of the web facet's web.xml in order. It returns the first
   * usable page encoding from a group whose URL pattern matches the file's web path. It gives null
   * when there is no facet, no root or no web path, or when no group yields a known charset.
   * Patterns with no value, groups with no page encoding, and unknown charset names are skipped.
   */
  @Nullable
  private static Charset detectCharsetFromWebXml(@NotNull JspFile jspFile) {
    if (jspFile == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter of com/intellij/psi/jsp/JspUtil.detectCharsetFromWebXml must not be null");
    }
    WebFacet webFacet = WebUtil.getWebFacet(jspFile);
    if (webFacet == null) return null;
    WebApp root = webFacet.getRoot();
    if (root == null) return null;
    String jspPath = WebUtil.getWebUtil().getWebPath(jspFile);
    if (jspPath == null) return null;

    for (JspConfig jspConfig : root.getJspConfigs()) {
      List<JspPropertyGroup> propertyGroups = jspConfig.getJspPropertyGroups();
      for (JspPropertyGroup propertyGroup : propertyGroups) {
        for (GenericDomValue<String> urlPattern : propertyGroup.getUrlPatterns()) {
          String urlPatternString = urlPattern.getValue();
          if (urlPatternString == null) continue;
          if (WebUtil.pathMatchesUrlPattern(jspPath, urlPatternString)) {
            GenericDomValue<String> pageEncoding = propertyGroup.getPageEncoding();
            if (pageEncoding == null) continue;
            String charsetName = pageEncoding.getValue();
            if (charsetName == null) continue;
            Charset charset = CharsetToolkit.forName(charsetName);
            if (charset != null) return charset;
          }
        }
      }
    }
    return null;
  }

  @Nullable
  public static Charset detectCharsetAsPerJspSpec(@Nullable final Project project, @Nullable final VirtualFile file, @NotNull final String content, @NotNull final Language language) {
    if (content == null) {
      throw new IllegalArgumentException("Argument 2 for @NotNull parameter of com/intellij/psi/jsp/JspUtil.detectCharsetAsPerJspSpec must not be null");
    }
    if (language == null) {
      throw new IllegalArgumentException("Argument 3 for @NotNull parameter of com/intellij/psi/jsp/JspUtil.detectCharsetAsPerJspSpec must not be null");
    }
    // Runs in a read action because it reads PSI and DOM models.
    return ApplicationManager.getApplication().runReadAction(new NullableComputable<Charset>() {
      public Charset compute() {
        // The web.xml lookup is tried only when the project is initialized and not disposed, the
        // file is valid, and its PSI is a JspFile. Otherwise, or when web.xml yields nothing, the
        // directives in the content decide.
        if (project != null && project.isInitialized() && !project.isDisposed() && file != null && file.isValid()) {
          PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
          if (psiFile instanceof JspFile) {
            Charset charset = detectCharsetFromWebXml((JspFile)psiFile);
            if (charset != null) return charset;
          }
        }
        return detectCharsetFromDirectives(content, language);
      }
    });
  }

  /**
   * Decodes the bytes as ISO-8859-1, which maps every byte to exactly one char, so the ASCII
   * directive text comes through whatever the real encoding is. It guesses the project from the
   * file and returns the detected charset's name, or null when nothing is found.
   */
  @Nullable
  public static String detectCharsetAsPerJspSpec(VirtualFile jspFile, byte[] content, Language language) {
    try {
      String ascii = new String(content, "ISO-8859-1");
      Project prj = ProjectUtil.guessProjectForFile(jspFile);
      Charset charset = detectCharsetAsPerJspSpec(prj, jspFile, ascii, language);
      return charset == null ? null : charset.name();
    }
    catch (UnsupportedEncodingException ignored) {
      return null;
    }
  }

  /**
   * Returns true when the root tag's known namespaces include either JSF taglib URI; a file with
   * no document or no root tag gives false.
   */
  public static boolean isFacesJsp(BaseJspFile jspFile) {
    XmlDocument document = jspFile.getDocument();
    if (document == null) return false;
    XmlTag rootTag = document.getRootTag();
    if (rootTag == null) return false;
    for (String namespace : rootTag.knownNamespaces()) {
      if (JSF_CORE_TAGLIB_URI.equals(namespace)) return true;
      if (JSF_HTML_TAGLIB_URI.equals(namespace)) return true;
    }
    return false;
  }
}
