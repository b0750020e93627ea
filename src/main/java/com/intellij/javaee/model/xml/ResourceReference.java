/*
 * Common parent of the resource, resource env and message destination reference elements.
 */
package com.intellij.javaee.model.xml;



public interface ResourceReference extends ResourceGroup, com.intellij.javaee.model.common.Resource {

}
