/*
 * Offers the Web tool window as a select-in target by building a tree path for the element under
 * the caret and passing it to WebView. getPathToSelect gives an empty path for non-PSI selectors
 * and elements outside a web facet. It returns a web root file path on its own; otherwise it
 * collects a servlet or filter path for a selected class, then appends the facet path and the file
 * when the element lies in an XML file registered as a web facet descriptor in its module.
 * canSelect and selectIn each compute the path anew, and the target is offered only when that path
 * is non-empty.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.SelectInContext;
import com.intellij.j2ee.web.WebRolesUtil;
import com.intellij.j2ee.web.filter.role.FilterClassRole;
import com.intellij.j2ee.web.servlet.role.ServletClassRole;
import com.intellij.javaee.model.xml.web.Filter;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.module.components.FacetUrl;
import com.intellij.javaee.module.view.web.FilterUrl;
import com.intellij.javaee.module.view.web.ServletUrl;
import com.intellij.javaee.module.view.web.WebRootFileUrl;
import com.intellij.javaee.module.view.web.WebView;
import com.intellij.javaee.util.JamCommonUtil;
import com.intellij.javaee.web.WebUtil;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.descriptors.ConfigFile;

import java.util.ArrayList;
import java.util.List;

public class WebSelectInTarget extends FrameworkSelectInTarget {
  private static Object[] getPathToSelect(final SelectInContext context) {
    final Object selector = context.getSelectorInFile();
    if (!(selector instanceof PsiElement)) return ArrayUtil.EMPTY_OBJECT_ARRAY;
    final PsiElement element = (PsiElement)selector;
    final WebFacet webFacet = WebUtil.getWebFacet(element);
    if (webFacet == null)
      return ArrayUtil.EMPTY_OBJECT_ARRAY;
    final List<Object> treePath = new ArrayList<Object>();
    final PsiFile containingFile = element.getContainingFile();
    Project project = element.getProject();
    // Uses the containing file when there is one and the element itself otherwise, such as a
    // directory.
    final PsiElement p = containingFile == null ? element : containingFile;
    final Object[] path = WebRootFileUrl.getPath(p);
    // A path under a web root wins outright; the class and descriptor checks are skipped.
    if (path != null) {
      ContainerUtil.addAll(treePath, path);
      return ArrayUtil.toObjectArray(treePath);
    }
    final PsiClass aClass = SelectInTargetUtil.getClassSelected(element);
    if (aClass != null) {
      final ServletClassRole servletRole = WebRolesUtil.getServletRole(aClass);
      final Servlet servlet = servletRole == null ? null : servletRole.getServlet();
      final FilterClassRole filterRole = WebRolesUtil.getFilterRole(aClass);
      final Filter filter = filterRole == null ? null : filterRole.getFilter();
      // The servlet role is checked first, so a class that is both servlet and filter lands under
      // its servlet.
      if (servlet != null) {
        ContainerUtil.addAll(treePath, ServletUrl.getPath(servlet));
      } else if (filter != null){
        ContainerUtil.addAll(treePath, FilterUrl.getPath(filter));
      }
    }
    // An XmlFile selector is taken as is; otherwise the nearest enclosing XmlFile is used, which
    // is null for a Java class, leaving any class path alone.
    XmlFile xmlFile = element instanceof XmlFile ? (XmlFile) element : PsiTreeUtil.getParentOfType(element, XmlFile.class);
    if (xmlFile != null) {
      final Module module = JamCommonUtil.findModuleForPsiElement(xmlFile);
      if (module != null) {
        for (WebFacet facet : WebFacet.getInstances(module)) {
          final ConfigFile[] files = facet.getDescriptorsContainer().getConfigFiles();
          for (ConfigFile file : files) {
            // Files are matched by VirtualFile identity; the first matching facet ends the search
            // and its path is appended after any servlet or filter path.
            if (file.getVirtualFile() == xmlFile.getVirtualFile()) {
              addFoundDescriptor(project, treePath, facet, xmlFile);
              return ArrayUtil.toObjectArray(treePath);
            }
          }
        }
      }
    }
    return ArrayUtil.toObjectArray(treePath);
  }

  public boolean canSelect(final SelectInContext context) {
    // The path is rebuilt again in selectIn.
    return getPathToSelect(context).length > 0;
  }

  public void selectIn(final SelectInContext context, final boolean requestFocus) {
    WebView.select(context.getProject(), getPathToSelect(context), requestFocus);
  }

  public String getToolWindowId() {
    return "Web";
  }

  public float getWeight() {
    return 0f;
  }

  public String getPresentableName() {
    return WebFacetType.getInstance().getPresentableName();
  }

  /**
   * The result is the facet's node path followed by the XML file itself as the last element.
   */
  private static void addFoundDescriptor(final Project project, final List<Object> treePath, final WebFacet facet, final XmlFile xmlFile) {
    ContainerUtil.addAll(treePath, FacetUrl.getPath(facet));
    treePath.add(xmlFile);
  }
}
