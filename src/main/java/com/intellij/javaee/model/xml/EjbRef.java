/*
 * EJB reference element; it adds nothing beyond EjbReference.
 */
package com.intellij.javaee.model.xml;



public interface EjbRef extends EjbReference {

}
