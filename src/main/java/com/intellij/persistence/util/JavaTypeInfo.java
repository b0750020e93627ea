package com.intellij.persistence.util;

import com.intellij.psi.PsiType;

/**
 * A Java type split into its container and components. For a map, parameters[0] is the value type
 * and parameters[1] the key type.
 */
public class JavaTypeInfo {
  public final JavaContainerType containerType;
  public final PsiType baseType;
  /**
   * Empty for a raw container; never null when built through the varargs constructor.
   */
  public final PsiType[] parameters;

  public JavaTypeInfo(JavaContainerType containerType, PsiType baseType, PsiType... parameters) {
    this.containerType = containerType;
    this.baseType = baseType;
    this.parameters = parameters;
  }

  /**
   * @return the element or value type of a container, the type itself otherwise
   */
  public PsiType getValueType() {
    // A type that is not a container is its own value type.
    if (containerType == null) return baseType;
    // A raw container such as List has no parameters, so the value type is null.
    return parameters.length > 0 ? parameters[0] : null;
  }

  /**
   * @return the key type of a map, null otherwise
   */
  public PsiType getKeyType() {
    // Only a map has a key; a map needs both parameters, e.g. Map&lt;String, Order&gt; gives
    // parameters {Order, String} and key String.
    return containerType == JavaContainerType.MAP && parameters.length > 1 ? parameters[1] : null;
  }
}
