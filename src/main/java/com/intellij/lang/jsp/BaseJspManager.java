package com.intellij.lang.jsp;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

/**
 * The JSP language's built-in descriptors: the standard actions library and the directives, per JSP version.
 */
public interface BaseJspManager {
  /**
   * There is one instance per project, looked up as a project service.
   */
  static BaseJspManager getInstance(Project project) {
    return ServiceManager.getService(project, BaseJspManager.class);
  }

  XmlNSDescriptor getActionsLibrary(JspVersion version);

  XmlElementDescriptor getDirectiveDescriptorByName(String name, JspVersion version);
}
