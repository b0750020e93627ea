package com.intellij.jpa.ql.types;

import org.jetbrains.annotations.Nullable;

/**
 * A collection-valued type; the component type is null when the elements' type is unknown.
 */
public class QlCollectionType extends QlType {
  protected final QlType myComponentType;

  public QlCollectionType(@Nullable QlType componentType) {
    super("collection");
    myComponentType = componentType;
  }

  @Nullable
  public QlType getComponentType() {
    return myComponentType;
  }

  /**
   * Shows the element type when known: a component type named "Order" gives "collection of Order".
   */
  @Override
  public String getName() {
    return myComponentType == null ? "collection" : "collection of " + myComponentType.getName();
  }
}
