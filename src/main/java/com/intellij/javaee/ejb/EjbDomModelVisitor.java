/*
 * Visitor base for the EJB descriptor model. Each type-specific visit method forwards to
 * visitDomElement, which is empty, so a subclass overrides only the element kinds it handles, or
 * overrides visitDomElement to catch all of them.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.model.xml.EjbReference;
import com.intellij.javaee.model.xml.InjectionTarget;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.Method;
import com.intellij.javaee.model.xml.ejb.NamedMethod;
import com.intellij.javaee.model.xml.ejb.QueryMethod;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomElementVisitor;

/**
 * Visits the elements of an ejb-jar.xml model. DOM calls the visit method named after the
 * element's interface; each of them falls back to visitDomElement, which does nothing.
 */
public class EjbDomModelVisitor extends DomElementVisitor {
  /**
   * Catch-all for every element kind. It is empty, so elements without an override are skipped
   * silently.
   */
  public void visitDomElement(DomElement element) {
  }

  public void visitEjbReference(EjbReference ejbRef) {
    visitDomElement(ejbRef);
  }

  public void visitInjectionTarget(InjectionTarget injectionTarget) {
    visitDomElement(injectionTarget);
  }

  public void visitMethod(Method method) {
    visitDomElement(method);
  }

  /**
   * Forwards straight to visitDomElement rather than to visitMethod, so overriding visitMethod
   * does not see named methods.
   */
  public void visitNamedMethod(NamedMethod method) {
    visitDomElement(method);
  }

  public void visitQueryMethod(QueryMethod method) {
    visitDomElement(method);
  }

  public void visitCmpField(CmpField field) {
    visitDomElement(field);
  }

  public void visitCmrField(CmrField field) {
    visitDomElement(field);
  }

  public void visitEntityBean(EntityBean ejb) {
    visitDomElement(ejb);
  }
}
