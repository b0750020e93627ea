// Stand-in for the host IDE (not rebuilt): com.intellij.spring.model.highlighting.SpringBeanInspectionBase.
package com.intellij.spring.model.highlighting;

import com.intellij.spring.contexts.model.XmlSpringModel;
import com.intellij.spring.model.SpringModelVisitor;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementsInspection;

/**
 * Inspection of Spring XML files, visiting the beans of their model.
 */
public abstract class SpringBeanInspectionBase extends DomElementsInspection<Beans> {
  protected SpringBeanInspectionBase() {
    super(Beans.class);
  }

  protected SpringModelVisitor createVisitor(DomElementAnnotationHolder holder, Beans beans, XmlSpringModel model) {
    return new SpringModelVisitor() {
    };
  }
}
