/*
 * Accepts "for" only on the JSF core converter tag, and resolves it against the value-holder names
 * of the composite component's interface.
 */
package com.intellij.jsf.composite.references;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeValueHolderForAttributeReferenceProvider extends AbstractForAttributeReferenceProvider {
  /**
   * Static map shared by all instances, filled once by the static block below.
   */
  private static Map<String, List<String> > myTagsMap = new HashMap<String, List<String>>();

  static {
    myTagsMap.put("http://java.sun.com/jsf/core", Collections.singletonList("converter"));
  }

  public CompositeValueHolderForAttributeReferenceProvider() {
    super(VALUE_HOLDERS_FUNCTION);
  }

  public Map<String, List<String>> getSupportedTagsMap() {
    return myTagsMap;
  }
}
