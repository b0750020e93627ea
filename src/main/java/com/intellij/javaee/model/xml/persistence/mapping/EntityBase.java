/*
 * Holds what entities and mapped superclasses share: the id class, the two listener-exclusion
 * flags and the entity listeners. It also holds the named and native queries, the sequence and
 * table generators, and the SQL result-set mappings. The two add methods create new query children
 * and return them.
 */
package com.intellij.javaee.model.xml.persistence.mapping;

import com.intellij.util.xml.GenericDomValue;
import java.util.List;

public interface EntityBase extends PersistentObjectBase, com.intellij.javaee.model.common.persistence.mapping.EntityBase {
  IdClass getIdClass();

  GenericDomValue<Boolean> getExcludeDefaultListeners();

  GenericDomValue<Boolean> getExcludeSuperclassListeners();

  EntityListeners getEntityListeners();

  List<NamedQuery> getNamedQueries();

  List<NamedNativeQuery> getNamedNativeQueries();

  SequenceGenerator getSequenceGenerator();

  TableGenerator getTableGenerator();

  List<SqlResultSetMapping> getSqlResultSetMappings();

  NamedQuery addNamedQuery();

  NamedNativeQuery addNamedNativeQuery();
}
