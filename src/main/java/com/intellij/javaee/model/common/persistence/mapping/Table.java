/*
 * Table model built on TableInfoProvider that adds its list of unique constraints.
 */
package com.intellij.javaee.model.common.persistence.mapping;

import com.intellij.persistence.model.TableInfoProvider;

import java.util.List;

public interface Table extends TableInfoProvider {
  List<? extends UniqueConstraint> getUniqueConstraints();
}
