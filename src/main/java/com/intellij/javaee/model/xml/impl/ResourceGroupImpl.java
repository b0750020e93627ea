package com.intellij.javaee.model.xml.impl;

/**
 * Base of the implementations of the resource reference elements.
 */
public abstract class ResourceGroupImpl extends BaseImpl {
}
