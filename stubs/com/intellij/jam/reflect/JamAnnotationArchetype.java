// Stand-in for the host IDE (not rebuilt): com.intellij.jam.reflect.JamAnnotationArchetype.
package com.intellij.jam.reflect;

import java.util.ArrayList;
import java.util.List;

/**
 * Attributes shared by several annotations.
 */
public class JamAnnotationArchetype {
  private final JamAnnotationArchetype myParent;
  private final List<JamAttributeMeta<?>> myAttributes = new ArrayList<JamAttributeMeta<?>>();

  public JamAnnotationArchetype() {
    this(null);
  }

  public JamAnnotationArchetype(JamAnnotationArchetype parent) {
    myParent = parent;
  }

  public JamAnnotationArchetype addAttribute(JamAttributeMeta<?> attributeMeta) {
    myAttributes.add(attributeMeta);
    return this;
  }

  public List<JamAttributeMeta<?>> getAttributes() {
    final List<JamAttributeMeta<?>> result = new ArrayList<JamAttributeMeta<?>>();
    if (myParent != null) result.addAll(myParent.getAttributes());
    result.addAll(myAttributes);
    return result;
  }
}
