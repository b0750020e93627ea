package com.intellij.jsf.converters.model;

/**
 * A view id that may end in a "*" wildcard (a navigation rule's from-view-id).
 */
public abstract class AsteriskPathReferenceConverter extends FacesPathReferenceConverter {
}
