/*
 * Defines how a taglib URI is resolved to a descriptor XmlFile within a module, and how all known
 * URIs for a module are gathered into a map. Four implementations cover the taglib index, the JSP
 * file's own web facet, the web provider and user-configured external resource mappings. ALL lists
 * them in the order MAPPED, DEFAULT, LOCAL, WEB. The collectUris bodies here add a URI only when
 * the map lacks it, so the first provider to fill a key keeps it.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.javaee.ExternalResourceManager;
import com.intellij.javaee.ExternalResourceManagerEx;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.FactoryMap;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.index.IndexedRelevantResource;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface TldProvider {
  TldProvider DEFAULT = new TldProvider(){
    @Nullable
    public XmlFile getTldFileByUri(String uri, @NotNull final Module module, @Nullable JspFile jspFile) {
      final List<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> tlds = TaglibIndex.getTldFiles(uri, module, jspFile);
      if (tlds.isEmpty()) {
        return null;
      }
      // Several indexed files can declare one URI, and Collections.max picks the greatest by the
      // resource's own ordering. A PSI result that is not XML yields null.
      final IndexedRelevantResource<String,TaglibIndex.TaglibInfo> max = Collections.max(tlds);
      final VirtualFile file = max.getFile();
      final PsiManager psiManager = PsiManager.getInstance(module.getProject());
      final PsiFile psiFile = psiManager.findFile(file);
      return psiFile instanceof XmlFile? (XmlFile)psiFile : null;
    }

    public void collectUris(@NotNull final Module module, FactoryMap<String, XmlFile> uriToLocalFiles, JspFile jspFile) {
      final List<IndexedRelevantResource<String, TaglibIndex.TaglibInfo>> files = TaglibIndex.getTldFiles(module, jspFile);
      for (IndexedRelevantResource<String, TaglibIndex.TaglibInfo> info : files) {
        final VirtualFile vfile = info.getFile();
        final PsiManager psiManager = PsiManager.getInstance(module.getProject());
        PsiFile psiFile = psiManager.findFile(vfile);
        if (psiFile instanceof XmlFile) {
          final String uri = info.getKey();
          // Keeps any entry put earlier, whether by another provider or by an earlier index result
          // for the same URI.
          if (!uriToLocalFiles.containsKey(uri)) {
            uriToLocalFiles.put(uri, (XmlFile)psiFile);
          }
        }
      }
    }
  };
  
  TldProvider LOCAL = new TldProvider() {
    @Nullable
    public XmlFile getTldFileByUri(String uri, @NotNull final Module module, @Nullable JspFile jspFile) {
      // Works only from a JSP file that belongs to a web facet and returns null otherwise.
      if (jspFile == null) return null;
      final WebFacet facet = WebUtil.getWebFacet(jspFile);
      if (facet == null) return null;
      return WebTldProvider.resolveResource(uri, facet, jspFile);
    }

    // Contributes nothing to the URI map; this provider only answers single lookups.
    public void collectUris(@NotNull final Module module, FactoryMap<String, XmlFile> uriToLocalFiles, JspFile jspFile) {
    }
  };

  TldProvider WEB = new WebTldProvider();

  TldProvider MAPPED = new TldProvider(){
    @Nullable
    public XmlFile getTldFileByUri(String uri, @NotNull Module module, @Nullable JspFile file) {
      // Looks the URI up among the project's user-defined resource mappings; an unmapped URI
      // yields null.
      final String location = ExternalResourceManagerEx.getInstanceEx().getUserResourse(module.getProject(), uri, null);
      if (location != null) {
        return findXmlFile(module, location);
      }
      return null;
    }

    public void collectUris(@NotNull final Module module, FactoryMap<String, XmlFile> uriToLocalFiles, JspFile jspFile) {
      final ExternalResourceManager manager = ExternalResourceManager.getInstance();
      // Tries every registered resource URL against the project's location for it, and adds only
      // those that locate a valid descriptor file.
      final Collection<String> urls = manager.getResourceUrls(null, false);
      for (String url: urls) {
        final String location = manager.getResourceLocation(url, module.getProject());
        if (location != null) {
          XmlFile xmlFile = findXmlFile(module, location);
          if (xmlFile != null && !uriToLocalFiles.containsKey(url)) {
            uriToLocalFiles.put(url, xmlFile);
          }
        }
      }
    }

    @Nullable
    private XmlFile findXmlFile(final Module module, final String location) {
      // Cheap name filter before touching the file system: "/x/a.tld" passes, and "/x/a.dtd" is
      // rejected.
      if (!location.endsWith(".tld") && !location.endsWith(".xml")) {
        return null;
      }
      final VirtualFile virtualFile = VfsUtil.findRelativeFile(location, null);
      if (virtualFile != null) {
        final PsiManager psiManager = PsiManager.getInstance(module.getProject());
        final PsiFile psiFile = psiManager.findFile(virtualFile);
        if (psiFile instanceof XmlFile) {
          final XmlDocument document = ((XmlFile)psiFile).getDocument();
          if (document != null) {
            // The file must parse as an XML namespace descriptor to be returned; being well-formed
            // XML is not enough.
            if (document.getMetaData() instanceof XmlNSDescriptor) {
              return (XmlFile)psiFile;
            }
          }
        }
      }
      return null;
    }
  };
  
  TldProvider[] ALL = new TldProvider[]{MAPPED, DEFAULT, LOCAL, WEB};

  /**
   * Returns null when this provider finds nothing, and file may be null, in which case LOCAL gives
   * up at once.
   */
  @Nullable
  XmlFile getTldFileByUri(String uri, @NotNull Module module, @Nullable JspFile file);
  void collectUris(@NotNull final Module module, FactoryMap<String, XmlFile> uriToLocalFiles, @Nullable JspFile jspFile);
}
