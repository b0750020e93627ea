/*
 * Tree node for one servlet, labelled by its servlet name with its non-empty URL patterns joined
 * by ';' as extra text. Its children are the servlet class and, for XML-declared servlets, the JSP
 * file it maps to, each added only when present and valid. Navigation and the VIRTUAL_FILE data id
 * both resolve through getFile. A JamServlet opens the file containing its PSI element, and other
 * servlets open a file found by ServletAsVirtualFileImpl.
 */
package com.intellij.javaee.module.view.web.nodes;

import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.javaee.model.jam.JamServlet;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.module.view.nodes.FileNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeNodeDescriptor;
import com.intellij.javaee.module.view.nodes.JavaeeObjectDescriptor;
import com.intellij.javaee.module.view.web.editor.ServletAsVirtualFileImpl;
import com.intellij.javaee.web.CommonServlet;
import com.intellij.javaee.web.WebUtil;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import com.intellij.psi.PsiClass;
import com.intellij.psi.jsp.JspFile;
import com.intellij.util.xml.GenericValue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.Nullable;

public class ServletNodeDescriptor extends JavaeeObjectDescriptor<CommonServlet> {
  public static final Icon ICON = IconLoader.getIcon("/nodes/servlet.png");

  public ServletNodeDescriptor(CommonServlet descriptor, NodeDescriptor parentDescriptor, final Object parameters) {
    super(descriptor, parentDescriptor, parameters);
  }

  protected String getNewNodeTextExt() {
    // Example: patterns "/a", "" and "/b" give "/a;/b", and a servlet with no patterns gives an
    // empty string.
    StringBuilder mappings = new StringBuilder();
    boolean isFirst = true;
    CommonServlet servlet = getElement();
    for (GenericValue<String> value : servlet.getUrlPatterns()) {
      String mapping = value.getStringValue();
      if (StringUtil.isNotEmpty(mapping)) {
        if (!isFirst) {
          mappings.append(';');
        }

        isFirst = false;

        mappings.append(mapping);
      }
    }
    return mappings.toString();
  }

  public String getNewNodeText() {
    return getElement().getServletName().getValue();
  }

  public JavaeeNodeDescriptor[] getChildren() {
    CommonServlet servlet = getElement();

    final List<JavaeeNodeDescriptor> result = new ArrayList<JavaeeNodeDescriptor>();
    final PsiClass servletClass = servlet.getPsiClass();
    // Both null and invalid classes are skipped, so stale PSI never becomes a child node.
    if (servletClass != null && servletClass.isValid()) {
      result.add(new ServletClassNodeDescriptor(servletClass, this, getParameters()));
    }

    // Only XML Servlet elements are looked up for a JSP file; other CommonServlet kinds skip this
    // step.
    if (servlet instanceof Servlet) {
      JspFile jspFile = WebUtil.getWebUtil().getJspFile((Servlet)servlet);
      if (jspFile != null && jspFile.isValid()) {
        result.add(new FileNodeDescriptor(jspFile, this, getParameters()));
      }
    }

    return result.toArray(new JavaeeNodeDescriptor[result.size()]);
  }

  /**
   * A null file leaves the node without a navigation target.
   */
  protected final Navigatable getNavigatable() {
    VirtualFile file = getFile();
    return file == null ? null : new OpenFileDescriptor(myProject, file);
  }

  public int getWeight() {
    return 10;
  }

  public Object getData(final String dataId) {
    // VIRTUAL_FILE is answered by getFile, which may be null, instead of being passed to the
    // superclass.
    return DataConstants.VIRTUAL_FILE.equals(dataId) ? getFile() : super.getData(dataId);
  }

  @Nullable
  private VirtualFile getFile() {
    CommonServlet servlet = getElement();
    if (servlet instanceof JamServlet) {
      // For a JamServlet, the file is the one holding its PSI element.
      return ((JamServlet)servlet).getPsiElement().getContainingFile().getVirtualFile();
    }
    else {
      return ServletAsVirtualFileImpl.findFile(servlet);
    }
  }

  public Icon getNewOpenIcon() {
    return ICON;
  }

  public Icon getNewClosedIcon() {
    return ICON;
  }
}
