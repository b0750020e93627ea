/*
 * Serves bundled schema files for the Facelets namespaces, but only for files shown through a
 * FaceletsFileViewProvider. FACELETS_LIBS maps each namespace URI to a file name under
 * /resources/schemas. getSchema looks the URI up and loads that file as PSI through the requesting
 * file's manager. getDefaultPrefix resolves the schema the same way and asks JspManager for its
 * prefix.
 */
package com.intellij.jsf.facelets;

import com.intellij.jsf.facelets.lang.FaceletsFileViewProvider;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.XmlSchemaProvider;
import com.intellij.xml.util.XmlUtil;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FaceletsSchemaProvider extends XmlSchemaProvider {
  /**
   * Several URIs share one file: both function URIs map to the same file, and so does every JSTL
   * core URI. A later put with the same key replaces the earlier one.
   */
  public static Map<String, String> FACELETS_LIBS = new HashMap<String, String>();

  static {
    FACELETS_LIBS.put("http://java.sun.com/jsf/facelets", "jsf-ui.tld");
    FACELETS_LIBS.put("http://java.sun.com/jsp/jstl/functions", "jstl.fn.facelets.tld");
    FACELETS_LIBS.put("http://java.sun.com/jstl/functions", "jstl.fn.facelets.tld");

    for (String s : XmlUtil.JSTL_CORE_URIS) {
      FACELETS_LIBS.put(s, "jstl.core.facelets.tld");
    }

    FACELETS_LIBS.put("http://java.sun.com/jsf/core", "jsf_core.tld");
    FACELETS_LIBS.put("http://java.sun.com/jsf/html", "html_basic.tld");
  }

  public XmlFile getSchema(@NotNull @NonNls final String url, @Nullable final Module module, @NotNull final PsiFile listToUse) {
    // An unknown URI returns null, and the module argument is not used.
    final String fileName = FACELETS_LIBS.get(url);
    if (fileName != null) {
      return getBundledSchema(fileName, listToUse);
    }
    return null;
  }

  @NotNull
  public Set<String> getAvailableNamespaces(@NotNull final XmlFile context, @Nullable final String tagName) {
    // Returns the same key set for every context and tag name; the set is a view backed by the
    // static map.
    return FACELETS_LIBS.keySet();
  }

  public String getDefaultPrefix(@NotNull @NonNls final String namespace, @NotNull final XmlFile context) {
    final XmlFile schema = getSchema(namespace, null, context);
    // Gives null when the namespace has no bundled schema.
    return schema == null? null : JspManager.getInstance(context.getProject()).getDefaultPrefix(schema);
  }

  public boolean isAvailable(@NotNull final XmlFile file) {
    return file.getViewProvider() instanceof FaceletsFileViewProvider;
  }

  @Nullable
  public static XmlFile getBundledSchema(String fileName, final PsiFile listToUse) {
    // The leading slash resolves the path from the classpath root, and the assertion requires the
    // bundled file to be present.
    final URL resource = FaceletsSchemaProvider.class.getResource("/resources/schemas/" + fileName);
    assert resource != null;
    VirtualFile vFile = VfsUtil.findFileByURL(resource);
    final PsiFile psiFile = listToUse.getManager().findFile(vFile);
    // Gives null if the found file is not an XmlFile.
    return psiFile instanceof XmlFile ?((XmlFile)psiFile):null;
  }
}
