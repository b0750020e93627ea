package com.intellij.javaee.model.xml.impl;

/**
 * Base of the implementations of the deployment descriptors' root elements.
 */
public abstract class RootBaseImpl extends BaseImpl {
}
