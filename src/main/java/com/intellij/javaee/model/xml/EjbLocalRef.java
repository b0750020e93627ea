/*
 * Local EJB reference element; it adds nothing to EjbReference.
 */
package com.intellij.javaee.model.xml;



public interface EjbLocalRef extends EjbReference {

}
