/*
 * Tells the DOM layer how to read files whose root tag is "application": the model interface, its
 * implementation class and the namespaces that count.
 */
package com.intellij.javaee.application;

import com.intellij.j2ee.openapi.impl.JavaeeDomFileDescription;
import com.intellij.javaee.model.xml.application.JavaeeApplication;
import com.intellij.javaee.model.xml.application.JavaeeApplicationImpl;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

/**
 * Describes application.xml files: the application descriptor's DOM implementation, J2EE and Java EE namespaces.
 */
public class JavaeeApplicationDomFileDescription extends JavaeeDomFileDescription<JavaeeApplication> {

  public JavaeeApplicationDomFileDescription() {
    super(JavaeeApplication.class, "application");
  }

  public Icon getFileIcon(int flags) {
    return JavaeeIcons.APP_MODULE_SMALL;
  }

  protected void initializeFileDescription() {
    // Makes DOM elements for the JavaeeApplication interface be created as JavaeeApplicationImpl.
    registerImplementation(JavaeeApplication.class, JavaeeApplicationImpl.class);
    // Both namespace URIs fall under one policy key, so descriptors of either schema map to the
    // same model.
    registerNamespacePolicy("Application namespace", "http://java.sun.com/xml/ns/j2ee", "http://java.sun.com/xml/ns/javaee");
  }
}
