package com.intellij.lang.jsp;

import com.intellij.psi.ReferenceProviderType;

/**
 * The reference provider types of JSP pages that other contributors reuse.
 */
public interface BaseJspReferenceContributor {
  /**
   * One shared instance, under which contributors register and look up JSP path references.
   */
  ReferenceProviderType PATH_REFERENCES_PROVIDER = new ReferenceProviderType("Path References Provider");
}
