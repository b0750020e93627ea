/*
 * Describes the web file templates as one tree under a group with the web facet's icon. The tree
 * has three subgroups: Java classes for servlets, filters and listeners in plain and annotated
 * forms, one web.xml deployment descriptor per version, and JSP, JSPX and tag library files. Each
 * leaf names a template by its file name with the extension, and nested
 * FileTemplateGroupDescriptor entries form the branches.
 */
package com.intellij.openapi.module;

import com.intellij.ide.fileTemplates.FileTemplateDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptor;
import com.intellij.ide.fileTemplates.FileTemplateGroupDescriptorFactory;
import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.jsp.JspBundle;
import com.intellij.openapi.fileTypes.StdFileTypes;

/**
 * Keeps no state; everything is built inside the single factory method.
 */
public class WebFileTemplateGroupDescriptorFactory implements FileTemplateGroupDescriptorFactory {

  /**
   * A new tree is built on every call, with group titles taken from message bundles and icons from
   * the web facet type and the standard Java, XML and JSP file types.
   */
  public FileTemplateGroupDescriptor getFileTemplatesDescriptor() {
    // Each leaf string is a full template name including its extension, such as "Filter
    // Class.java" or "web.3_0.xml", so a leaf here matches a template only when its name is
    // spelled the same way, extension included; subgroup order follows the array: Java code,
    // deployment descriptors, then JSP files.
    return new FileTemplateGroupDescriptor(J2EEBundle.message("template.node.web"), WebFacetType.getInstance().getIcon(),
                                           new FileTemplateDescriptor[]{
                                             new FileTemplateGroupDescriptor(J2EEBundle.message("template.node.java.code.templates"), StdFileTypes.JAVA.getIcon(), new FileTemplateDescriptor[]{
                                               new FileTemplateDescriptor("Servlet Class.java"),
                                               new FileTemplateDescriptor("Servlet Annotated Class.java"),
                                               new FileTemplateDescriptor("Filter Annotated Class.java"),
                                               new FileTemplateDescriptor("Filter Class.java"),
                                               new FileTemplateDescriptor("Listener Class.java"),
                                               new FileTemplateDescriptor("Listener Annotated Class.java")
                                             }),
                                             new FileTemplateGroupDescriptor(J2EEBundle.message("template.node.deployment.descriptors"), StdFileTypes.XML.getIcon(), new FileTemplateDescriptor[]{
                                               new FileTemplateDescriptor("web.2_2.xml"),
                                               new FileTemplateDescriptor("web.2_3.xml"),
                                               new FileTemplateDescriptor("web.2_4.xml"),
                                               new FileTemplateDescriptor("web.2_5.xml"),
                                               new FileTemplateDescriptor("web.3_0.xml"),
                                             }),
                                             new FileTemplateGroupDescriptor(JspBundle.message("template.node.jsp.files"), StdFileTypes.JSP.getIcon(), new FileTemplateDescriptor[]{
                                               new FileTemplateDescriptor("Jsp File.jsp"),
                                               new FileTemplateDescriptor("Jspx File.jspx"),
                                               new FileTemplateDescriptor("Tag Library Descriptor.tld")
                                              })
                                           }
    );
  }
}
