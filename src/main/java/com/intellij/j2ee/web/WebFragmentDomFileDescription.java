/*
 * Describes web-fragment XML files as DOM files whose root maps to the WebFragment model and which
 * show the web.xml icon.
 */
package com.intellij.j2ee.web;

import com.intellij.j2ee.openapi.impl.JavaeeDomFileDescription;
import com.intellij.javaee.model.xml.impl.WebAppImpl;
import com.intellij.javaee.model.xml.web.WebFragment;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

public class WebFragmentDomFileDescription extends JavaeeDomFileDescription<WebFragment> {

  public WebFragmentDomFileDescription() {
    super(WebFragment.class, "web-fragment");
  }

  public Icon getFileIcon(int flags) {
    return JavaeeIcons.WEB_XML;
  }

  protected void initializeFileDescription() {
    // The fragment model reuses the web-app implementation class, and its elements are bound to
    // the Java EE namespace under the key "Web namespace".
    registerImplementation(WebFragment.class, WebAppImpl.class);
    registerNamespacePolicy("Web namespace", "http://java.sun.com/xml/ns/javaee");
  }
}
