/*
 * Declares the per-project service that answers tag-library questions for JSP pages. It finds TLD
 * files and URIs per module or page, the namespaces that hold a tag or function name, the tag
 * names and functions a page can use, and prefixes and JSP versions. All lookups are abstract;
 * getInstance returns the registered implementation.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.containers.MultiMap;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import org.jetbrains.annotations.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * The tag libraries (TLD files) a project's JSP pages can use: found by URI, by tag or function name, per module.
 */
public abstract class JspManager implements com.intellij.lang.jsp.IBaseJspManager {
  public static JspManager getInstance(Project project) {
    // Returns the implementation registered as a project service, one per project.
    return ServiceManager.getService(project, JspManager.class);
  }

  public abstract XmlNSDescriptor getActionsLibrary(PsiFile contextFile);

  public abstract XmlElementDescriptor getDirectiveDescriptorByName(String name, PsiFile file);

  public abstract Set<String> getNamespacesByTagName(String tagName, JspFile jspFile, boolean strict);

  public abstract Set<String> getNamespacesByFunctionName(String functionName, JspFile jspFile, boolean strict);

  public abstract JspVersion getJspVersion(PsiFileSystemItem item);

  public abstract String[] getPossibleTldUris(JspFile context);

  /**
   * Same lookup keyed by module instead of by page.
   */
  public abstract String[] getPossibleTldUris(Module module);

  public abstract Collection<XmlFile> getPossibleTldFiles(Module module);

  public abstract MultiMap<String, String> getAvailableTagNames(JspFile context);

  public abstract List<Pair<String, String>> getAvailableFunctions(JspFile context);

  public abstract String getPrefixForNamespace(String namespace, JspFile context);

  /**
   * Takes the library's own XmlFile rather than a page.
   */
  public abstract String getDefaultPrefix(XmlFile xmlFile);

  /**
   * Callers must handle null, for instance for a file that is not a tag library.
   */
  @Nullable
  public abstract String getTaglibUri(XmlFile xmlFile);

  /**
   * Null means no TLD file was found for the URI.
   */
  @Nullable
  public abstract XmlFile getTldFileByUri(String uri, JspFile jspFile);

  /**
   * Both module and context may be null; the result is null when nothing matches.
   */
  @Nullable
  public abstract XmlFile getTldFileByUri(String uri, @Nullable Module module, @Nullable JspFile context);
}
