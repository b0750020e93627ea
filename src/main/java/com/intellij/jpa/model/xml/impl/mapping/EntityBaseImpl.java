package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.xml.persistence.mapping.EntityBase;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An orm.xml entity, or a mapped superclass (bound to this class itself); its
 * helper also gives the named and native queries declared on it.
 */
public abstract class EntityBaseImpl extends PersistentObjectImpl implements EntityBase {
  @NotNull
  public PersistentEntityBaseModelHelper getObjectModelHelper() {
    return (PersistentEntityBaseModelHelper)super.getObjectModelHelper();
  }

  protected PersistentObjectModelHelper createHelper() {
    return new MyEntityBaseHelper();
  }

  public class MyEntityBaseHelper extends MyHelper implements PersistentEntityBaseModelHelper {
    public List<? extends PersistenceQuery> getNamedQueries() {
      return EntityBaseImpl.this.getNamedQueries();
    }

    public List<? extends PersistenceQuery> getNamedNativeQueries() {
      return EntityBaseImpl.this.getNamedNativeQueries();
    }
  }
}
