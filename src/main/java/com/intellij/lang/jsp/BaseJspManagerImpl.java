package com.intellij.lang.jsp;

import com.intellij.javaee.ResourceRegistrarImpl;
import com.intellij.openapi.module.WebResourcesProvider;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.XmlNSDescriptorImpl;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * The JSP actions library of a JSP version is the namespace descriptor of its JSP actions schema, where
 * WebResourcesProvider registers it: jspxml.xsd for JSP 1.2, the page namespace's schema for JSP 2.0 and its
 * version 2.1 for later ones. A directive is described by the schema's directive.name element.
 */
public class BaseJspManagerImpl implements BaseJspManager {
  private final Project myProject;
  private final ResourceRegistrarImpl myResources = new ResourceRegistrarImpl();

  public BaseJspManagerImpl(Project project) {
    myProject = project;
    // The web resources are registered into this manager's own registrar when it is created, and
    // all lookups below use it.
    new WebResourcesProvider().registerResources(myResources);
  }

  public XmlNSDescriptor getActionsLibrary(JspVersion version) {
    // JSP 2.0 asks for the page namespace with no version. JSP 2.1 and 2.2 both ask for version
    // "2.1".
    final String location = version == JspVersion.JSP_1_2
                            ? myResources.getResourceLocation("http://java.sun.com/dtd/jspxml.xsd", null)
                            : myResources.getResourceLocation(BaseJspUtil.JSP_URI, version == JspVersion.JSP_2_0 ? null : "2.1");
    final VirtualFile file;
    try {
      // When no location is registered, there is no file and the result is null.
      file = location == null ? null : VfsUtil.findFileByURL(new URL(location));
    }
    catch (MalformedURLException e) {
      // A location that is not a valid URL yields no library, rather than an error.
      return null;
    }
    final PsiFile psiFile = file == null ? null : PsiManager.getInstance(myProject).findFile(file);
    final XmlDocument document = psiFile instanceof XmlFile ? ((XmlFile)psiFile).getDocument() : null;
    // The schema document's metadata is taken to be its namespace descriptor.
    return document == null ? null : (XmlNSDescriptor)document.getMetaData();
  }

  public XmlElementDescriptor getDirectiveDescriptorByName(String name, JspVersion version) {
    final XmlNSDescriptor actions = getActionsLibrary(version);
    // Only a schema descriptor can look up directives. For example, "page" is looked up as
    // "directive.page" in the JSP namespace.
    return actions instanceof XmlNSDescriptorImpl
           ? ((XmlNSDescriptorImpl)actions).getElementDescriptor("directive." + name, BaseJspUtil.JSP_URI) : null;
  }
}
