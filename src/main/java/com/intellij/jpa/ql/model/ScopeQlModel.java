package com.intellij.jpa.ql.model;

import org.jetbrains.annotations.Nullable;

/**
 * A model for a query fragment (such as an order-by value) whose unqualified names are attributes
 * of one scope entity.
 */
public abstract class ScopeQlModel extends QlModel {
  @Nullable
  public abstract QlEntity getScopeEntity();

  public boolean isEmptyModel() {
    // Without a scope entity no unqualified name can resolve, so the model counts as empty.
    return getScopeEntity() == null;
  }
}
