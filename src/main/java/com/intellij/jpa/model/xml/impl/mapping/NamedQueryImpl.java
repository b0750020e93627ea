/*
 * Named queries get their parameter list by passing the query element itself to
 * JpaUtil.getQueryParams, so this class keeps no parameter state.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.xml.impl.BaseImpl;
import com.intellij.javaee.model.xml.persistence.mapping.NamedQuery;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistenceQueryParam;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class NamedQueryImpl extends BaseImpl implements NamedQuery {

  @NotNull
  public List<? extends PersistenceQueryParam> getQueryParams() {
    return JpaUtil.getQueryParams(this);
  }
}
