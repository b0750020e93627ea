package com.intellij.javaee.ejb.facet;

import com.intellij.javaee.facet.JavaeeFacetConfiguration;

/**
 * Configuration type of the EJB facet; it adds nothing to the Java EE facet configuration.
 */
public interface EjbFacetConfiguration extends JavaeeFacetConfiguration {
}
