/*
 * Stores naming conventions for generated Java EE code as public string fields, one prefix and one
 * suffix for each element kind. The container is the code style settings these conventions belong
 * to.
 */
package com.intellij.javaee;

import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CustomCodeStyleSettings;

/**
 * Naming conventions for Java EE elements: prefixes and suffixes of bean, servlet and filter classes and descriptor names.
 */
public class JavaeeCodeStyleSettings implements CustomCodeStyleSettings {
  /**
   * Empty strings add nothing, so by default only the bean names end in EJB and value object names
   * in VO.
   */
  public String SESSION_EJB_NAME_PREFIX = "";
  public String SESSION_EJB_NAME_SUFFIX = "EJB";
  public String ENTITY_EJB_NAME_PREFIX = "";
  public String ENTITY_EJB_NAME_SUFFIX = "EJB";
  public String MESSAGE_EJB_NAME_PREFIX = "";
  public String MESSAGE_EJB_NAME_SUFFIX = "EJB";
  public String ENTITY_VO_PREFIX = "";
  public String ENTITY_VO_SUFFIX = "VO";
  public String SERVLET_CLASS_PREFIX = "";
  public String SERVLET_CLASS_SUFFIX = "";
  public String SERVLET_DD_PREFIX = "";
  public String SERVLET_DD_SUFFIX = "";
  public String FILTER_CLASS_PREFIX = "";
  public String FILTER_CLASS_SUFFIX = "";
  public String FILTER_DD_PREFIX = "";
  public String FILTER_DD_SUFFIX = "";
  public String LISTENER_CLASS_PREFIX = "";
  public String LISTENER_CLASS_SUFFIX = "";

  private final CodeStyleSettings myContainer;

  public JavaeeCodeStyleSettings(CodeStyleSettings container) {
    myContainer = container;
  }

  public CodeStyleSettings getContainer() {
    return myContainer;
  }
}
