package com.intellij.javaee.web;

import com.intellij.ide.util.PackageUtil;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.javaee.NewAbstractDataHolder;
import com.intellij.javaee.model.xml.web.Servlet;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.util.CreateClassUtil;

import java.util.Collections;
import java.util.Properties;

/**
 * What the servlet dialogs collect: the servlet's name, its class (or the JSP file it runs) and where a new class goes.
 * installTo writes what was set into a servlet element.
 */
public class ServletDataHolder extends NewAbstractDataHolder {
  /**
   * Null unless read from a servlet or set; installTo writes it only when no class name is set.
   */
  private String myJspFileName;

  /** A new servlet of the facet, named uniquely among the facet's servlets. */
  public ServletDataHolder(WebFacet facet) {
    super(facet.getModule(), facet.getWebModel().getServlets(), "Servlet");
    setName(getUniqueName());
  }

  /** The data of an existing servlet. */
  public ServletDataHolder(Servlet servlet) {
    // No objects are passed, so the servlet's own name is never seen as taken.
    super(servlet.getModule(), Collections.emptyList(), "Servlet");
    setName(servlet.getServletName().getStringValue());
    setClassName(servlet.getServletClass().getStringValue());
    myJspFileName = servlet.getJspFile().getStringValue();
  }

  /**
   * Each object must be a CommonServlet or the cast throws.
   */
  protected String getObjectName(Object object) {
    return ((CommonServlet)object).getServletName().getStringValue();
  }

  public String getNamePrefix(JavaeeCodeStyleSettings settings) {
    return settings.SERVLET_DD_PREFIX;
  }

  public String getNameSuffix(JavaeeCodeStyleSettings settings) {
    return settings.SERVLET_DD_SUFFIX;
  }

  public void setJspFileName(String jspFileName) {
    myJspFileName = jspFileName;
  }

  /** Writes the name, and the class or the JSP file, into the servlet; what was not set is left as it is. */
  public void installTo(Servlet servlet) {
    if (getName() != null) servlet.getServletName().setStringValue(getName());
    // A class wins over a JSP file: with both set only the class is written, and the JSP file
    // element is left as it was.
    if (getClassName() != null) {
      servlet.getServletClass().setStringValue(getClassName());
    }
    else if (myJspFileName != null) {
      servlet.getJspFile().setStringValue(myJspFileName);
    }
  }

  /**
   * Creates the holder's class from the file template in the holder's directory (with none chosen, as from the views, the
   * module's default-package directory, as CreateServletAction.createAnnotatedClass does); null when there is no directory.
   */
  public static PsiClass createClass(NewAbstractDataHolder holder, String templateName) {
    PsiDirectory directory = holder.getClassDirectory();
    if (directory == null) directory = PackageUtil.findOrCreateDirectoryForPackage(holder.getModule(), "", null, false);
    if (directory == null) return null;
    final Properties properties = new Properties();
    // A null name becomes "" because Properties rejects null values.
    properties.setProperty("Entity_Name", holder.getName() == null ? "" : holder.getName());
    return CreateClassUtil.createClassNamed(holder.getClassName(), properties, templateName, directory);
  }
}
