package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethod;
import com.intellij.javaee.model.xml.persistence.mapping.EntityBase;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.Processor;
import com.intellij.util.xml.GenericValue;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An orm.xml entity, or a mapped superclass (bound to this class itself); its
 * helper also gives the named and native queries declared on it. Its id class is the id-class
 * element's, its callback methods the annotated ones of its class.
 */
public abstract class EntityBaseImpl extends PersistentObjectImpl implements EntityBase {
  @NotNull
  public PersistentEntityBaseModelHelper getObjectModelHelper() {
    // The cast holds because createHelper makes a MyEntityBaseHelper; an override of createHelper
    // must still return a PersistentEntityBaseModelHelper.
    return (PersistentEntityBaseModelHelper)super.getObjectModelHelper();
  }

  protected PersistentObjectModelHelper createHelper() {
    return new MyEntityBaseHelper();
  }

  public GenericValue<PsiClass> getIdClassValue() {
    // The id class is the class named by the id-class element.
    return getIdClass().getClazz();
  }

  public void processEntityListenerMethods(final PsiClass currentClass, final Processor<EntityListenerMethod> processor) {
    // Listener methods come from the class this element maps; see processClassListenerMethods for
    // how currentClass narrows them.
    EntityListenerImpl.processClassListenerMethods(getClazz().getValue(), currentClass, processor);
  }

  public class MyEntityBaseHelper extends MyHelper implements PersistentEntityBaseModelHelper {
    /**
     * The helper's query lists are the element's own declared queries.
     */
    public List<? extends PersistenceQuery> getNamedQueries() {
      return EntityBaseImpl.this.getNamedQueries();
    }

    public List<? extends PersistenceQuery> getNamedNativeQueries() {
      return EntityBaseImpl.this.getNamedNativeQueries();
    }
  }
}
