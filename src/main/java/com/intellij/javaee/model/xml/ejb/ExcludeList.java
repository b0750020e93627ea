/*
 * A method container with nothing of its own, used as the assembly descriptor's exclude list.
 */
package com.intellij.javaee.model.xml.ejb;



public interface ExcludeList extends MethodContainer {

}
