/*
 * Accepts "for" on the JSF core actionListener and valueChangeListener tags, and resolves it
 * against the action-source names of the composite component's interface.
 */
package com.intellij.jsf.composite.references;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CompositeActionSourceForAttributeReferenceProvider extends AbstractForAttributeReferenceProvider {
  /**
   * Static map shared by all instances, filled once by the static block below.
   */
  private static Map<String, List<String> > myTagsMap = new HashMap<String, List<String>>();

  static {
    myTagsMap.put("http://java.sun.com/jsf/core", Arrays.asList(new String[] {"actionListener", "valueChangeListener"}));
  }

  public CompositeActionSourceForAttributeReferenceProvider() {
    super(ACTION_SOURCE_HOLDERS_FUNCTION);
  }

  public Map<String, List<String>> getSupportedTagsMap() {
    return myTagsMap;
  }
}
