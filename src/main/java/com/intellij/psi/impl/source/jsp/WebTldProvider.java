/*
 * Resolves a taglib URI to its TLD XmlFile for a module, and gathers every URI-to-TLD pair the
 * module's web facets know of. URIs with the "urn:jsptagdir:" prefix name a tag directory under
 * /WEB-INF/tags, which becomes an implicit tag library resolved relative to the JSP's web
 * directory. Other URIs are looked up in each facet's taglib URI-to-resource map and turned into
 * files by resolveResource. collectUris draws on the same two sources for each facet: first the
 * tag directories, recursively, then the resolvable taglib mappings.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.jsp.WebDirectoryElement;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.FactoryMap;

import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebTldProvider implements TldProvider {
  @NonNls private static final String TAGS_DIR = "/WEB-INF/tags";

  public XmlFile getTldFileByUri(final String prefixedUri, @NotNull final Module module, @Nullable final JspFile context) {
    final PsiManager manager = PsiManager.getInstance(module.getProject());

    // For a tag-directory URI such as "urn:jsptagdir:/WEB-INF/tags/util", stripping the prefix
    // leaves dirPath "/WEB-INF/tags/util".
    if (prefixedUri.startsWith("urn:jsptagdir:")) {

      final String dirPath = prefixedUri.substring("urn:jsptagdir:".length());

      // Tag directories outside /WEB-INF/tags are not searched, so such URIs fall through to the
      // null result.
      if (dirPath.startsWith(TAGS_DIR)) {
        // Without a context JSP there is no base web directory to resolve against, so a
        // tag-directory URI yields null.
        if (context != null) {
          WebDirectoryElement webDirectory = WebUtil.getWebUtil().getParentWebDirectory(context);
          if (webDirectory != null) {
            PsiElement jspfElement = webDirectory.resolveRelative(dirPath);

            if (jspfElement instanceof WebDirectoryElement) {
              XmlFile file = TagdirSupport.getImplicitTagLibForTagDir(dirPath, manager, (WebDirectoryElement)jspfElement);
              if (file != null) return file;

            }
          }
        }
      }
    }
    else {
      // Facets are tried in turn, and the first one whose map holds the URI and whose resource
      // resolves to a file wins. A facet whose resource fails to resolve does not stop the search.
      for (final WebFacet webFacet: WebFacet.getInstances(module)) {
        Map<String, String> taglurUriToResourceMap = webFacet.getTaglibUriToResourceMap();
        String resourcePath = taglurUriToResourceMap.get(prefixedUri);

        if (resourcePath != null) {
          XmlFile file = resolveResource(resourcePath, webFacet, context);
          if (file != null) return file;
        }
      }
    }

    return null;
  }

  public void collectUris(@NotNull Module module, FactoryMap<String,XmlFile> map, final JspFile jspFile) {
    final PsiManager psiManager = PsiManager.getInstance(module.getProject());
    for (WebFacet facet : WebFacet.getInstances(module)) {
      // Each facet writes into the same map, so if two facets give the same URI, the later facet's
      // entry replaces the earlier one.
      processLocalTlds(facet, psiManager, map);
    }
  }

  private static boolean processLocalTlds(final WebFacet webFacet, final PsiManager manager, final FactoryMap<String, XmlFile> map) {
    // Tag directories go in before the taglib mappings, so a mapping whose URI equals a
    // "urn:jsptagdir:" key overwrites that entry.
    WebDirectoryElement webTagdirDir = WebUtil.getWebUtil().findWebDirectoryElement(TAGS_DIR, webFacet);
    if (webTagdirDir != null) {
      processTagdirs(webTagdirDir, manager, map);
    }

    Map<String, String> taglibUriToResourceMap = webFacet.getTaglibUriToResourceMap();

    for (Map.Entry<String, String> mapping : taglibUriToResourceMap.entrySet()) {
      // With a null context, resolveResource uses the facet-wide lookup rather than a JSP-relative
      // one. Only mappings that resolve to an XmlFile are added.
      XmlFile tldElement = resolveResource(mapping.getValue(), webFacet, null);

      if (tldElement != null) {
        map.put(mapping.getKey(), tldElement);
      }
    }

    return true;
  }


  @Nullable
  public static XmlFile resolveResource(final String resourcePath,
                                           final WebFacet webFacet,
                                           final JspFile context) {
    // A resource path without a leading slash is taken as relative to /WEB-INF/: "c.tld" becomes
    // "/WEB-INF/c.tld", while "/tags/x.tld" stays unchanged.
    final String fullPath = StringUtil.startsWithChar(resourcePath, '/') ? resourcePath : "/WEB-INF/" + resourcePath;
    final WebDirectoryElement parentWebDirectory = context == null ? null : WebUtil.getWebUtil().getParentWebDirectory(context);

    // When a context JSP is given, only the JSP-relative lookup is tried; if it misses, the facet
    // lookup in the else branch is not used as a fallback.
    if (parentWebDirectory != null) {
      PsiElement resolveRelative = parentWebDirectory.resolveRelative(fullPath);
      if (resolveRelative instanceof XmlFile) {
        return (XmlFile)resolveRelative;
      }
    } else {
      WebDirectoryElement webDirectoryElement = WebUtil.getWebUtil().findWebDirectoryElement(fullPath, webFacet);

      // A missing entry or a directory at fullPath yields null, since only a file can be a TLD.
      if (webDirectoryElement == null || webDirectoryElement.isDirectory()) return null;

      PsiFile original = webDirectoryElement.getOriginalFile();
      if (original instanceof XmlFile) {
        return (XmlFile)original;
      }
    }

    return null;
  }

  private static void processTagdirs(final WebDirectoryElement webDir,final PsiManager manager, final FactoryMap<String, XmlFile> map) {
    String path = webDir.getPath();
    XmlFile jspElement = TagdirSupport.getImplicitTagLibForTagDir(path, manager, webDir);

    // The key is the directory path with the tag-directory prefix, such as
    // "urn:jsptagdir:/WEB-INF/tags/util", matching the form getTldFileByUri strips.
    map.put("urn:jsptagdir:" + path, jspElement);

    for (WebDirectoryElement element : webDir.getChildren()) {
      // Recursion registers every nested subdirectory as its own tag library, each under its own
      // path.
      if (element.isDirectory()) processTagdirs(element, manager, map);
    }
  }
}
