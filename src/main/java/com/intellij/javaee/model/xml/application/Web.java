/*
 * Web module entry of an application descriptor: the module's web URI and its context root.
 */
package com.intellij.javaee.model.xml.application;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;

public interface Web extends JavaeeDomModelElement {
  GenericDomValue<String> getWebUri();

  GenericDomValue<String> getContextRoot();
}
