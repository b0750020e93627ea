/*
 * Models a JSP property group: URL patterns it applies to, page encoding, three boolean switches,
 * and lists of prelude and coda includes.
 */
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.GenericDomValue;
import com.intellij.javaee.model.xml.DescriptionOwner;
import com.intellij.javaee.model.xml.JavaeeDomModelElement;
import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.psi.PsiClass;
import java.util.List;

public interface JspPropertyGroup extends DescriptionOwner {
  List<GenericDomValue<String>> getUrlPatterns();

  GenericDomValue<String> getPageEncoding();

  GenericDomValue<Boolean> getElIgnored();

  GenericDomValue<Boolean> getScriptingInvalid();

  GenericDomValue<Boolean> getIsXml();

  List<GenericDomValue<String>> getIncludePreludes();

  List<GenericDomValue<String>> getIncludeCodas();
}
