/*
 * Collects the settings for a new Enterprise JavaBean and writes them out: its kind (session,
 * entity or message-driven), persistence and session type, name and bean class. createEjb adds an
 * element of the chosen kind to enterprise-beans, and installTo fills it in. If createEjbClasses
 * ran first, installTo links the created class; otherwise it writes the qualified class name as
 * text. Name prefixes and suffixes come from the code style settings for the bean's kind.
 */
package com.intellij.javaee;

import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.enums.SessionType;
import com.intellij.javaee.model.xml.ejb.EjbBase;
import com.intellij.javaee.model.xml.ejb.EnterpriseBeans;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.SessionBean;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiDirectory;
import com.intellij.util.IncorrectOperationException;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;

/**
 * What the "new EJB" dialog collects: the kind of bean, its name and the name of its bean class; creates the bean in the
 * descriptor and its class.
 */
public class EjbDataHolder extends NewAbstractDataHolder {
  /**
   * Defaults describe a stateless session bean with container persistence; the persistence setting
   * matters only for entity beans and the session type only for session beans.
   */
  private EjbType myEjbType = EjbType.Session;
  private PersistenceType myPersistenceType = PersistenceType.CONTAINER;
  private SessionType mySessionType = SessionType.STATELESS;
  /**
   * Set only by createEjbClasses and null until then.
   */
  private PsiClass myEjbClass;

  public EjbDataHolder(@Nullable EnterpriseBean ejb) {
    super(ejb == null ? null : ejb.getModule());
    if (ejb != null) {
      // getEjbType gives null for a bean of none of the three kinds, and every kind check in this
      // class then treats it as a session bean.
      myEjbType = EjbType.getEjbType(ejb);
      setName(ejb.getEjbName().getValue());
    }
  }

  public EjbDataHolder(Module module, EjbType ejbType) {
    super(module);
    myEjbType = ejbType;
  }

  protected String getObjectName(Object object) {
    return object instanceof EnterpriseBean ? ((EnterpriseBean)object).getEjbName().getValue() : null;
  }

  public String getNamePrefix(JavaeeCodeStyleSettings settings) {
    // Session is the fallback, so any kind other than Entity or Message, null included, takes the
    // session prefix.
    return myEjbType == EjbType.Entity ? settings.ENTITY_EJB_NAME_PREFIX
                                       : myEjbType == EjbType.Message ? settings.MESSAGE_EJB_NAME_PREFIX : settings.SESSION_EJB_NAME_PREFIX;
  }

  public String getNameSuffix(JavaeeCodeStyleSettings settings) {
    return myEjbType == EjbType.Entity ? settings.ENTITY_EJB_NAME_SUFFIX
                                       : myEjbType == EjbType.Message ? settings.MESSAGE_EJB_NAME_SUFFIX : settings.SESSION_EJB_NAME_SUFFIX;
  }

  public EjbType getEjbType() {
    return myEjbType;
  }

  public void setEjbType(EjbType ejbType) {
    myEjbType = ejbType;
  }

  public PersistenceType getPersistenceType() {
    return myPersistenceType;
  }

  public void setPersistenceType(PersistenceType persistenceType) {
    myPersistenceType = persistenceType;
  }

  public SessionType getSessionType() {
    return mySessionType;
  }

  public void setSessionType(SessionType sessionType) {
    mySessionType = sessionType;
  }

  /**
   * Adds the bean to the descriptor's enterprise-beans, of the chosen kind, and fills it in.
   */
  public EjbBase createEjb(EnterpriseBeans beans) {
    final EjbBase ejb = myEjbType == EjbType.Entity ? beans.addEntity() : myEjbType == EjbType.Message ? beans.addMessageDriven() : beans.addSession();
    installTo(ejb);
    return ejb;
  }

  /**
   * Writes the name, the bean class and the kind settings into a descriptor bean.
   */
  public void installTo(EjbBase ejb) {
    ejb.getEjbName().setStringValue(getName());
    // A created class wins; otherwise the typed name is stored with its package, e.g. package
    // com.acme and class FooBean give com.acme.FooBean. With neither, ejb-class is left untouched.
    if (myEjbClass != null) ejb.getEjbClass().setValue(myEjbClass);
    else if (getClassName() != null) ejb.getEjbClass().setStringValue(getQualifiedClassName());
    // Each setting is written only to the kind that has it, so the other one is ignored.
    if (ejb instanceof EntityBean) ((EntityBean)ejb).getPersistenceType().setValue(myPersistenceType);
    if (ejb instanceof SessionBean) ((SessionBean)ejb).getSessionType().setValue(mySessionType);
  }

  /**
   * Creates the bean class in the chosen directory.
   */
  public void createEjbClasses(Module module) throws IncorrectOperationException {
    // Without a directory or a class name nothing is created, and myEjbClass keeps its value.
    if (getClassDirectory() != null && getClassName() != null) {
      myEjbClass = JavaDirectoryService.getInstance().createClass(getClassDirectory(), getClassName());
    }
  }

  /**
   * Creates a class of the given qualified name from a template, in the package directory under the base directory.
   */
  @Nullable
  public PsiClass createClass(String qualifiedName, String templateName, PsiDirectory baseDir) throws IncorrectOperationException {
    if (baseDir == null) return null;
    // The package part is walked one name at a time, e.g. a.b.C goes into a/b under baseDir,
    // reusing existing directories and creating missing ones; a name without a dot goes straight
    // into baseDir.
    final int dot = qualifiedName.lastIndexOf('.');
    PsiDirectory directory = baseDir;
    if (dot > 0) {
      for (String part : qualifiedName.substring(0, dot).split("\\.")) {
        final PsiDirectory sub = directory.findSubdirectory(part);
        directory = sub != null ? sub : directory.createSubdirectory(part);
      }
    }
    return JavaDirectoryService.getInstance().createClass(directory, qualifiedName.substring(dot + 1), templateName, false, Collections.<String, String>emptyMap());
  }

  private String getQualifiedClassName() {
    final String aPackage = getPackage();
    // A null or empty package leaves the bare class name.
    return aPackage == null || aPackage.length() == 0 ? getClassName() : aPackage + "." + getClassName();
  }
}
