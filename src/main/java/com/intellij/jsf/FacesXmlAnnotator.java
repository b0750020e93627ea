/*
 * Warns when the javax.faces.CONFIG_FILES context parameter lists the same entry more than once.
 * Each XML tag is mapped to its DOM element, and only a context-param with that name has its value
 * split and checked.
 */
package com.intellij.jsf;

import com.intellij.javaee.model.xml.ParamValue;
import com.intellij.jsf.resources.FacesBundle;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomManager;

import java.util.Arrays;
import java.util.HashSet;

public class FacesXmlAnnotator implements Annotator {
  public void annotate(PsiElement psiElement, AnnotationHolder holder) {
    if (psiElement instanceof XmlTag) {
      XmlTag tag = (XmlTag)psiElement;
      final DomManager domManager = DomManager.getDomManager(tag.getProject());
      final DomElement domElement = domManager.getDomElement(tag);
      if (domElement instanceof ParamValue && "context-param".equals(domElement.getXmlElementName())) {
        final ParamValue paramValue = (ParamValue)domElement;
        if ("javax.faces.CONFIG_FILES".equals(paramValue.getParamName().getStringValue())) {
          final String value = paramValue.getParamValue().getStringValue();
          if (value != null) {
            // The value is split on commas only, with no trimming, so "a.xml, a.xml" counts as two
            // distinct entries because of the leading space.
            final String[] strings = value.split(",");
            // A set drops repeats, so a size below the array length means a duplicate: "a,b,a"
            // gives 3 strings but a set of 2.
            if (new HashSet(Arrays.asList(strings)).size() < strings.length) {
              final XmlTag paramXmlTag = paramValue.getParamValue().getXmlTag();
              assert paramXmlTag != null;
              holder.createWarningAnnotation(paramXmlTag.getValue().getTextRange(), FacesBundle.message("warning.values.are.duplicated"));
            }
          }
        }
      }
    }
  }
}
