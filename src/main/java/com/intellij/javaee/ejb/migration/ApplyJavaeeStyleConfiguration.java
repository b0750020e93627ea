package com.intellij.javaee.ejb.migration;

import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.model.common.EnvironmentGroup;
import com.intellij.javaee.model.common.ejb.EnterpriseBean;
import com.intellij.javaee.model.common.ejb.Interceptor;
import com.intellij.openapi.module.Module;

/**
 * What the Java EE style migration is asked to do: which beans, and how.
 */
public interface ApplyJavaeeStyleConfiguration {
  /**
   * How beans reach their environment entries after the migration.
   */
  enum EnvironmentAccess {
    /**
     * DEFAULT leaves the choice between injection and lookup to the migration.
     */
    DEFAULT,
    INJECTION,
    LOOKUP
  }

  EnvironmentAccess getPreferredAccess();

  Module getModule();

  EjbFacet getEjbFacet();

  EnterpriseBean[] getEnterpriseBeans();

  Interceptor[] getInterceptors();

  /**
   * Asked per bean, so home interfaces can be kept for some beans and dropped for others.
   */
  boolean isHomeInterfaceEnabled(EnterpriseBean ejb);

  boolean isEnlisted(EnvironmentGroup ejbEnvironment);

  boolean isReplaceJndiLookups();

  boolean isInlineInjectedFields();

  /**
   * Copying from XML and deleting the copied tags are separate switches.
   */
  boolean isCopyFromXml();

  boolean isDeleteCopiedXmlTags();

  boolean isCreatePersistenceUnit();
}
