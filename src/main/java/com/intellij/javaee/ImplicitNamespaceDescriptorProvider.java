/*
 * An empty marker interface with no methods to implement.
 */
package com.intellij.javaee;

public interface ImplicitNamespaceDescriptorProvider {
}
