/*
 * Marker interface with no methods; TldTagDescriptorImpl implements it.
 */
package com.intellij.jsp.impl;

public interface TldTagDescriptor {
}
