/*
 * Tells the DOM framework how to read web.xml. A file whose root tag is web-app maps to the WebApp
 * interface. When the description is initialized, it binds three model interfaces to their
 * implementation classes and accepts both descriptor namespaces under one policy name.
 */
package com.intellij.j2ee.web;

import com.intellij.j2ee.openapi.impl.JavaeeDomFileDescription;
import com.intellij.javaee.model.xml.ResourceReference;
import com.intellij.javaee.model.xml.impl.BaseResourceImpl;
import com.intellij.javaee.model.xml.impl.ServletMappingImpl;
import com.intellij.javaee.model.xml.impl.WebAppImpl;
import com.intellij.javaee.model.xml.web.ServletMapping;
import com.intellij.javaee.model.xml.web.WebApp;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

/**
 * Describes web.xml files: the web-app DOM implementation, J2EE and Java EE namespaces.
 */
public class WebDomFileDescription extends JavaeeDomFileDescription<WebApp> {

  public WebDomFileDescription() {
    super(WebApp.class, "web-app");
  }

  public Icon getFileIcon(int flags) {
    return JavaeeIcons.WEB_XML;
  }

  protected void initializeFileDescription() {
    registerImplementation(WebApp.class, WebAppImpl.class);
    registerImplementation(ServletMapping.class, ServletMappingImpl.class);
    registerImplementation(ResourceReference.class, BaseResourceImpl.class);
    // A file that declares either namespace URI is read with the same model.
    registerNamespacePolicy("Web namespace", "http://java.sun.com/xml/ns/j2ee", "http://java.sun.com/xml/ns/javaee");
  }
}
