/*
 * Base class for Spring-WS bean inspections whose visitor returns true for every bean and reports
 * nothing; subclasses keep this behaviour unless they override createVisitor.
 */
package com.intellij.spring.ws.inspections;

import com.intellij.spring.contexts.model.XmlSpringModel;
import com.intellij.spring.model.SpringModelVisitor;
import com.intellij.spring.model.highlighting.SpringBeanInspectionBase;
import com.intellij.spring.model.xml.CommonSpringBean;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;

public abstract class SpringWebServicesBaseInspection extends SpringBeanInspectionBase {
  protected SpringModelVisitor createVisitor(final DomElementAnnotationHolder holder, final Beans beans, final XmlSpringModel model) {
    return new SpringModelVisitor() {
      protected boolean visitBean(final CommonSpringBean bean) {
        return true;
      }
    };
  }
}
