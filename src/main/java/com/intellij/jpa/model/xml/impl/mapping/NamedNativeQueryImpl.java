/*
 * Native named queries report no parameters: getQueryParams always returns an immutable empty
 * list, whatever the query text holds.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.xml.impl.BaseImpl;
import com.intellij.javaee.model.xml.persistence.mapping.NamedNativeQuery;
import com.intellij.persistence.model.PersistenceQueryParam;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class NamedNativeQueryImpl extends BaseImpl implements NamedNativeQuery {

  @NotNull
  public List<? extends PersistenceQueryParam> getQueryParams() {
    return Collections.emptyList();
  }
}
