/*
 * Represents one servlet of a web facet as a file in the framework virtual file system, identified
 * by a facet pointer, the "Servlet" type and the servlet name. findElement goes from file to
 * servlet by resolving the facet and looking up the name. findFile goes the other way, building
 * the path from facet, type and name and asking the file system for the file.
 */
package com.intellij.javaee.module.view.web.editor;

import com.intellij.facet.pointers.FacetPointer;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.module.components.FrameworkElementAsVirtualFileImpl;
import com.intellij.javaee.module.components.FrameworkVirtualFileSystem;
import com.intellij.javaee.module.view.web.nodes.ServletNodeDescriptor;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

public class ServletAsVirtualFileImpl extends FrameworkElementAsVirtualFileImpl<WebFacet> implements ServletAsVirtualFile {
  @NonNls
  public static final String SERVLET_TYPE = "Servlet";

  /**
   * Package-private, so instances come from inside this package rather than from callers directly.
   */
  ServletAsVirtualFileImpl(final FacetPointer<WebFacet> facetPointer, final String elementName) {
    super(facetPointer, SERVLET_TYPE, elementName);
  }

  /**
   * Returns null when the facet pointer no longer resolves, for example after the facet is
   * removed. The project argument is not used.
   */
  @Nullable
  public Servlet findElement(final Project project) {
    final WebFacet facet = findFacet();
    if(facet == null) {
      return null;
    }
    return WebUtil.findServlet(facet, getElementName());
  }

  public String getPresentableName() {
    return J2EEBundle.message("servlet.string.representation", getElementName());
  }

  /**
   * Returns null when the servlet belongs to no web facet. The cast assumes that a path built with
   * SERVLET_TYPE resolves to an instance of this class.
   */
  @Nullable
  public static ServletAsVirtualFileImpl findFile(final CommonServlet servlet) {
    final WebFacet webFacet = WebUtil.getWebFacet(servlet);
    if (webFacet == null) {
      return null;
    }
    final String servletName = servlet.getServletName().getValue();
    final String path = getPath(webFacet, SERVLET_TYPE, servletName);
    return (ServletAsVirtualFileImpl)FrameworkVirtualFileSystem.getJ2EEInstance().findFileByPath(path);
  }

  public Icon getIcon() {
    return ServletNodeDescriptor.ICON;
  }
}
