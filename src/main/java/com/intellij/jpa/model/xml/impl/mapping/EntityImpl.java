/*
 * Adds table data to the entity-base helper for an orm.xml entity. createHelper substitutes
 * MyEntityHelper, and the narrowed getObjectModelHelper casts whatever the base caches, so the
 * cast holds only while createHelper returns this helper type. Each helper method reads directly
 * from the enclosing element.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An orm.xml entity; its helper gives the table, secondary tables and inheritance strategy declared
 * on it.
 */
public abstract class EntityImpl extends EntityBaseImpl implements Entity {
  @NotNull
  public PersistentEntityModelHelper getObjectModelHelper() {
    return (PersistentEntityModelHelper)super.getObjectModelHelper();
  }

  protected PersistentObjectModelHelper createHelper() {
    return new MyEntityHelper();
  }

  public class MyEntityHelper extends MyEntityBaseHelper implements PersistentEntityModelHelper {
    public TableInfoProvider getTable() {
      return EntityImpl.this.getTable();
    }

    public List<? extends TableInfoProvider> getSecondaryTables() {
      return EntityImpl.this.getSecondaryTables();
    }

    /**
     * The strategy declared on this entity; null when it declares none.
     */
    public PersistenceInheritanceType getInheritanceType(final PersistentEntity descendant) {
      // The descendant argument is ignored; the strategy value declared here is mapped through
      // JpaUtil, and an inheritance element that is absent or unset gives null.
      return JpaUtil.getPersistenceInheritanceType(EntityImpl.this.getInheritance().getStrategy().getValue());
    }
  }
}
