/*
 * Registers ejb-jar.xml with the DOM framework: the root tag ejb-jar mapped to EjbJar, the
 * descriptor icon, the implementation classes behind some model interfaces, and the accepted
 * namespaces.
 */
package com.intellij.javaee.ejb;

import com.intellij.j2ee.openapi.impl.JavaeeDomFileDescription;
import com.intellij.javaee.model.xml.ResourceReference;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EjbJar;
import com.intellij.javaee.model.xml.impl.BaseResourceImpl;
import com.intellij.javaee.model.xml.impl.CmpFieldImpl;
import com.intellij.javaee.model.xml.impl.CmrFieldImpl;
import com.intellij.javaee.model.xml.impl.EjbRootElementImpl;
import com.intellij.util.JavaeeIcons;

import javax.swing.Icon;

/**
 * Describes ejb-jar.xml files: the EJB descriptor's DOM implementations, J2EE and Java EE namespaces.
 */
public class EjbJarDomFileDescription extends JavaeeDomFileDescription<EjbJar> {

  public EjbJarDomFileDescription() {
    super(EjbJar.class, "ejb-jar");
  }

  public Icon getFileIcon(int flags) {
    return JavaeeIcons.EJB_JAR;
  }

  /**
   * Each registration makes DOM build the given implementation class for elements typed by the
   * interface. Without it, the root, CMP and CMR fields and resource references would not be
   * instances of those Impl classes.
   */
  protected void initializeFileDescription() {
    registerImplementation(EjbJar.class, EjbRootElementImpl.class);
    registerImplementation(CmpField.class, CmpFieldImpl.class);
    registerImplementation(CmrField.class, CmrFieldImpl.class);
    registerImplementation(ResourceReference.class, BaseResourceImpl.class);
    // One policy key covers both the J2EE and the Java EE descriptor namespaces, so files in
    // either namespace are recognised.
    registerNamespacePolicy("EJB namespace", "http://java.sun.com/xml/ns/j2ee", "http://java.sun.com/xml/ns/javaee");
  }
}
