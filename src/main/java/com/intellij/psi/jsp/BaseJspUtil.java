package com.intellij.psi.jsp;

import com.intellij.j2ee.web.WebUtilImpl;
import com.intellij.javaee.web.CustomServletReferenceProvider;
import com.intellij.javaee.web.ServletMappingInfo;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.lang.StdLanguages;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.ElementManipulators;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiReference;
import com.intellij.psi.impl.source.jsp.jspXml.JspDirective;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for JSP pages in either syntax: directive kinds, the page of an element, web path references and bundled
 * resources.
 */
public class BaseJspUtil {
  public static final String JSP_URI = "http://java.sun.com/JSP/Page";
  /**
   * Local names in XML syntax carry this prefix, for example "directive.include".
   */
  private static final String DIRECTIVE_PREFIX = "directive.";

  /**
   * The kind of a directive: <%@ page %> or, in XML syntax, <jsp:directive.page/>; null for other tags. A tag file's tag
   * directive takes the page directive's part (imports, extends, dynamic-attributes) and is of kind PAGE.
   */
  @Nullable
  public static JspDirectiveKind getDirectiveKindByTag(XmlTag tag) {
    String name;
    // In JSP syntax, the tag name itself is the kind, for example "page".
    if (tag instanceof JspDirective) {
      name = tag.getName();
    }
    else if (JSP_URI.equals(tag.getNamespace()) && tag.getLocalName().startsWith(DIRECTIVE_PREFIX)) {
      name = tag.getLocalName().substring(DIRECTIVE_PREFIX.length());
    }
    else {
      return null;
    }
    // Names are compared case-insensitively; "tag" maps to PAGE, and a name that matches no kind
    // gives null.
    if ("tag".equalsIgnoreCase(name)) return JspDirectiveKind.PAGE;
    for (JspDirectiveKind kind : JspDirectiveKind.values()) {
      if (kind.name().equalsIgnoreCase(name)) return kind;
    }
    return null;
  }

  @Nullable
  public static BaseJspFile getJspFile(@Nullable PsiElement element) {
    PsiFile file = element == null ? null : element.getContainingFile();
    return file instanceof BaseJspFile ? (BaseJspFile)file : null;
  }

  /** References from the element's value to the files and directories of a web path. */
  public static PsiReference[] getReferencesByElement(PsiElement element, boolean soft, boolean endingSlashNotAllowed,
                                                      boolean relativePathsAllowed) {
    TextRange range = ElementManipulators.getValueTextRange(element);
    String text = element.getText();
    // Guards against a value range that runs past the text, where substring would throw.
    if (range.getEndOffset() > text.length()) return PsiReference.EMPTY_ARRAY;
    String path = text.substring(range.getStartOffset(), range.getEndOffset());
    // When relative paths are not allowed, only paths starting with "/" get references; "a.jsp"
    // gets none.
    if (!relativePathsAllowed && !path.startsWith("/")) return PsiReference.EMPTY_ARRAY;
    final WebFacet webFacet = WebUtil.getWebFacet(element);
    final ServletMappingInfo info = webFacet == null ? null : WebUtilImpl.resolveServletMappingInfo(path, webFacet);
    if (info != null) {
      // a path that a servlet mapping serves refers to the page behind it where a provider knows that servlet
      for (CustomServletReferenceProvider provider : CustomServletReferenceProvider.EP_NAME.getExtensions()) {
        final PsiReference[] references = provider.createReferences(element, info, soft);
        // The first provider that returns references wins, and the rest are not asked.
        if (references.length > 0) return references;
      }
    }
    // Otherwise, file references over the path, starting at the value's offset in the element;
    // isSoft reports the caller's flag.
    return new FileReferenceSet(path, element, range.getStartOffset(), null, true, endingSlashNotAllowed) {
      public boolean isSoft() {
        return soft;
      }
    }.getAllReferences();
  }

  /** An XML file read from a resource bundled next to the class; null when there is no such resource. */
  @Nullable
  public static XmlFile getResource(String name, Project project, Class<?> aClass) {
    // Try-with-resources closes the stream on every path; the content is read as UTF-8.
    try (InputStream stream = aClass.getResourceAsStream(name)) {
      if (stream == null) return null;
      String text = new String(stream.readAllBytes(), StandardCharsets.UTF_8);
      // The text is parsed as XML under the resource name.
      PsiFile file = PsiFileFactory.getInstance(project).createFileFromText(name, StdLanguages.XML, text);
      return file instanceof XmlFile ? (XmlFile)file : null;
    }
    catch (IOException e) {
      // A read failure gives null, the same as a missing resource.
      return null;
    }
  }
}
