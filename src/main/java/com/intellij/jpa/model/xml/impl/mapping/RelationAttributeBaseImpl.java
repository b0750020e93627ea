/*
 * Gives XML relation attributes a helper that answers relationship questions by testing which
 * relation interface the outer element implements. To-one and to-many checks gate the parts that
 * only some kinds have, such as map keys, the id flag, the optional flag and mappedBy. Unset
 * values fall back to fixed defaults. getAttributeModelHelper narrows the inherited helper to the
 * relationship helper type.
 */
package com.intellij.jpa.model.xml.impl.mapping;

import com.intellij.javaee.model.common.persistence.mapping.ManyToMany;
import com.intellij.javaee.model.common.persistence.mapping.ManyToOne;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.javaee.model.xml.persistence.mapping.OneToMany;
import com.intellij.javaee.model.xml.persistence.mapping.OneToOne;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.ReadOnlyGenericValue;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class RelationAttributeBaseImpl extends AttributeBaseImpl implements RelationAttributeBase {

  protected PersistentAttributeModelHelper createHelper() {
    return new MyHelper();
  }

  @NotNull
  public PersistentRelationshipAttributeModelHelper getAttributeModelHelper() {
    // The cast succeeds only when the helper the superclass returns is a
    // PersistentRelationshipAttributeModelHelper, as the MyHelper from createHelper is.
    final PersistentRelationshipAttributeModelHelper result = (PersistentRelationshipAttributeModelHelper)super.getAttributeModelHelper();
    return result;
  }
  
  public class MyHelper extends AttributeBaseImpl.MyHelper implements PersistentRelationshipAttributeModelHelper {
    public boolean isContainer() {
      // True only for to-many kinds.
      return getDelegate() instanceof AnyToManyBase;
    }

    public boolean isIdAttribute() {
      // Requires a to-one delegate whose id value is explicitly true; an unset or false value
      // gives false.
      return getDelegate() instanceof AnyToOneBase && Boolean.TRUE.equals(((AnyToOneBase)getDelegate()).getId().getValue());
    }

    public GenericValue<PsiClass> getMapKeyClass() {
      // Only to-many relations carry a map key class; other kinds get a read-only value holding
      // null rather than null itself.
      return getDelegate() instanceof AnyToManyBase? ((AnyToManyBase)getDelegate()).getMapKeyClass().getClazz() : ReadOnlyGenericValue.<PsiClass>nullInstance();
    }

    @NotNull
    public RelationshipType getRelationshipType() {
      // Tests each relation kind in turn; a delegate matching none of the four kinds reaches the
      // AssertionError.
      if (getDelegate() instanceof ManyToMany) {
        return RelationshipType.MANY_TO_MANY;
      }
      else if (getDelegate() instanceof ManyToOne) {
        return RelationshipType.MANY_TO_ONE;
      }
      else if (getDelegate() instanceof OneToMany) {
        return RelationshipType.ONE_TO_MANY;
      }
      else if (getDelegate() instanceof OneToOne) {
        return RelationshipType.ONE_TO_ONE;
      }
      throw new AssertionError();
    }

    /**
     * The owner side is always optional, and so is any relation that is not to-one. A to-one
     * non-owner side is required only when optional is explicitly false, so unset counts as
     * optional.
     */
    public boolean isRelationshipSideOptional(final boolean owner) {
      return owner ||
             !(getDelegate() instanceof com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.AnyToOneBase) ||
             !Boolean.FALSE.equals(((com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.AnyToOneBase)getDelegate()).getOptional().getValue());
    }

    @Nullable
    public String getMappedByAttributeName() {
      // Only kinds other than many-to-one have mappedBy, so a many-to-one always gives null.
      return getDelegate() instanceof com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.NonManyToOneBase
             ? ((com.intellij.javaee.model.common.persistence.mapping.RelationAttributeBase.NonManyToOneBase)getDelegate()).getMappedBy().getStringValue() : null; 
    }

    public TableInfoProvider getTableInfoProvider() {
      return RelationAttributeBaseImpl.this.getJoinTable();
    }

    public boolean isInverseSide() {
      // One-to-many always counts as inverse; other kinds are inverse only with a non-empty
      // mappedBy. For example, a one-to-one with mappedBy="owner" is inverse, while a many-to-one
      // never is.
      return getDelegate() instanceof OneToMany || StringUtil.isNotEmpty(getMappedByAttributeName());
    }

    public String getFetchType() {
      FetchType fetchType = RelationAttributeBaseImpl.this.getFetch().getValue();
      // An unset fetch is reported as EAGER for to-one relations and LAZY for to-many ones.
      if (fetchType == null) {
        fetchType = getDelegate() instanceof AnyToOneBase ? FetchType.EAGER : FetchType.LAZY;
      }
      // The enum name is returned, so an explicit LAZY on a many-to-one yields "LAZY" and an unset
      // one yields "EAGER".
      return fetchType.name();
    }

    public Collection<String> getCascadeTypes() {
      return JpaUtil.getCascadeTypes(RelationAttributeBaseImpl.this.getCascade());
    }

    public GenericValue<PersistentAttribute> getMapKey() {
      // Like getMapKeyClass: to-many delegates return the map key's target attribute, and other
      // kinds return a read-only value holding null.
      return getDelegate() instanceof AnyToManyBase ? ((AnyToManyBase)getDelegate()).getMapKey().getTargetAttribute() : ReadOnlyGenericValue.<PersistentAttribute>nullInstance();
    }
  }
}
