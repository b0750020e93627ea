package com.intellij.jpa.ql.model;

import java.util.List;

/**
 * An entity (abstract schema type) a query can range over.
 */
public abstract class QlEntity extends QlElement {
  /**
   * The attributes a path starting at this entity can name.
   */
  public abstract List<QlAttribute> getAttributes();
}
