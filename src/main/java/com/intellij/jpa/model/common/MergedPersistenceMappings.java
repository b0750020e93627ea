/*
 * Combines several persistence mapping sources for one persistence facet into a single read-only
 * model, while keeping each source reachable through getImplementations. The constructor decides
 * once whether XML metadata is complete; if so, annotation-based sources are dropped and
 * annotation elements are kept out of merging. Each top-level query (entities, superclasses,
 * embeddables, listeners, named queries) hands NewMergedModelUtil a joiner that extracts items
 * from each source, keys them and builds a merged wrapper when two items share a key. The nested
 * My* classes are those wrappers, and they apply the same pattern one level down to attributes,
 * queries and tables. Scalar properties are resolved across a wrapper's sources with joinValue or
 * findLast, with a fallback value when no source supplies one.
 */
package com.intellij.jpa.model.common;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jam.JamService;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.CommonModelElement;
import com.intellij.javaee.model.common.NewMergedModelUtil;
import com.intellij.javaee.model.common.NewMergedModelUtil.MyMergedObject;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.jpa.model.annotations.mapping.EmbeddableImpl;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.EntityListenerImpl;
import com.intellij.jpa.model.annotations.mapping.JamEntityMappings;
import com.intellij.jpa.model.annotations.mapping.MappedSuperclassImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceInheritanceType;
import com.intellij.persistence.model.PersistenceListener;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistenceQuery;
import com.intellij.persistence.model.PersistenceQueryParam;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentSuperclass;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.TableInfoProvider;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.persistence.model.helpers.PersistentAttributeModelHelper;
import com.intellij.persistence.model.helpers.PersistentEntityBaseModelHelper;
import com.intellij.persistence.model.helpers.PersistentEntityModelHelper;
import com.intellij.persistence.model.helpers.PersistentObjectModelHelper;
import com.intellij.persistence.model.helpers.PersistentRelationshipAttributeModelHelper;
import com.intellij.persistence.model.presentation.PersistentAttributePresentation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FilteringIterator;
import com.intellij.util.xml.GenericValue;
import com.intellij.util.xml.MergedObject;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Acts as its own model helper, so the same instance answers both the PersistenceMappings and the
 * PersistenceMappingsModelHelper calls.
 */
public class MergedPersistenceMappings extends CommonModelElement.ModuleBase
  implements PersistenceMappings, PersistenceMappingsModelHelper, MergedObject<PersistenceMappings> {
  /**
   * Gives getModule the module of the owning facet; the merged model holds no module of its own.
   */
  private final PersistenceFacet myFacet;
  /**
   * Sources that every merge in this class iterates; when XML metadata is complete,
   * annotation-based sources are already filtered out.
   */
  private final List<PersistenceMappings> myTs;
  /**
   * Computed once in the constructor from the unfiltered source list, then read by
   * getPersistentListeners and isXmlMetadataComplete.
   */
  private final boolean myXmlMetadataComplete;

  /**
   * The flag must be computed before myTs, because the filter that builds myTs depends on it.
   */
  public MergedPersistenceMappings(PersistenceFacet facet, List<PersistenceMappings> ts) {
    myFacet = facet;
    // Set when at least one EntityMappings source has xml-mapping-metadata-complete equal to TRUE;
    // Boolean.TRUE.equals treats an unset (null) value as false. For example, sources [orm.xml
    // with complete=true, JamEntityMappings] give true and myTs=[orm.xml]. When the flag is false,
    // the caller's list is kept as given rather than filtered.
    myXmlMetadataComplete = null != ContainerUtil.find(ts, new Condition<PersistenceMappings>() {
      @Override
      public boolean value(PersistenceMappings mappings) {
        return mappings instanceof EntityMappings && Boolean.TRUE.equals(((EntityMappings)mappings).getPersistenceUnitMetadata().getXmlMappingMetadataComplete().getValue());
      }
    });
    // complete xml metadata: annotation-based mappings are ignored
    myTs = myXmlMetadataComplete ? ContainerUtil.findAll(ts, Conditions.<PersistenceMappings>not(FilteringIterator.instanceOf(JamEntityMappings.class))) : ts;
  }

  /**
   * An object counts as metadata-complete either through the global flag or through its own
   * metadata-complete attribute, which only PersistentObjectBase elements carry. Any other element
   * relies on the global flag alone.
   */
  private boolean isXmlMetadataComplete(PersistentObject element) {
    return myXmlMetadataComplete || element instanceof PersistentObjectBase && Boolean.TRUE.equals(((PersistentObjectBase)element).getMetadataComplete().getValue());
  }

  @Override
  @NotNull
  public Module getModule() {
    return myFacet.getModule();
  }

  /**
   * Returns this because the class implements PersistenceMappingsModelHelper itself.
   */
  @Override
  public PersistenceMappingsModelHelper getModelHelper() {
    return this;
  }

  /**
   * The package value is combined from the getPackage value of each source in myTs by
   * NewMergedModelUtil.joinValue.
   */
  @Override
  public GenericValue<PsiPackage> getPackage() {
    return NewMergedModelUtil.joinValue(myTs, new Function<PersistenceMappings, GenericValue<PsiPackage>>() {
      @Override
      public GenericValue<PsiPackage> fun(PersistenceMappings mappings) {
        return mappings.getPackage();
      }
    });
  }

  /**
   * Returns the source list after the constructor's filtering, not necessarily the list passed in.
   */
  public List<PersistenceMappings> getImplementations() {
    return myTs;
  }

  /**
   * The declared access is taken through findLast over each source's model helper, with null as
   * the fallback when no source declares one.
   */
  @Override
  public PropertyMemberType getDeclaredAccess() {
    return NewMergedModelUtil.findLast(myTs, new NullableFunction<PersistenceMappings, PropertyMemberType>() {
      @Override
      public PropertyMemberType fun(PersistenceMappings persistenceMappings) {
        return persistenceMappings.getModelHelper().getDeclaredAccess();
      }
    }, null);
  }

  /**
   * Listeners merge on the text of their class reference and go through the annotation joiner,
   * which also receives the listener's class and its current annotation element.
   */
  @Override
  public List<? extends PersistenceListener> getPersistentListeners() {
    return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.AnnoJoiner<PersistenceMappings, PersistenceListener, PsiClass>() {
      @Override
      public Collection<? extends PersistenceListener> map(PersistenceMappings mappings) {
        return mappings.getModelHelper().getPersistentListeners();
      }

      @Override
      public Object key(PersistenceListener listener) {
        // Keying on the string value lets a listener whose class does not resolve still get a key;
        // entities and the other class-keyed types use the resolved PsiClass instead.
        return listener.getClazz().getStringValue();
      }

      @Override
      protected PsiClass getPsiMember(PersistenceListener element) {
        return element.getClazz().getValue();
      }

      @Override
      protected PersistenceListener getCurrentJam(PersistenceListener next, PsiClass psiMember) {
        // Looks up the annotation-based listener element attached to the class through the
        // entity-listener meta.
        return (PersistenceListener)EntityListenerImpl.ENTITY_LISTENER_META.getJamElement(psiMember);
      }

      @Override
      @NotNull
      protected PersistenceListener createMergedImplementation(PersistenceListener prev, PersistenceListener next) {
        return new MyPersistenceListener(prev, next);
      }

      // Only the global flag is checked here; listeners are not checked for their own
      // metadata-complete attribute, unlike entities.
      @Override
      protected boolean shouldNotBeMerged(PersistenceListener element) {
        return myXmlMetadataComplete;
      }
    });
  }

  /**
   * Entities from every source are joined by their resolved class, and each pair that is combined
   * becomes a MyEntity wrapper.
   */
  @Override
  @NotNull
  public List<? extends PersistentEntity> getPersistentEntities() {
    return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.AnnoJoiner<PersistenceMappings, PersistentEntity, PsiClass>() {
      @Override
      public Collection<? extends PersistentEntity> map(PersistenceMappings mappings) {
        return mappings.getModelHelper().getPersistentEntities();
      }

      @Override
      public Object key(PersistentEntity entity) {
        // Entities, like superclasses and embeddables, are keyed by their resolved class.
        return entity.getClazz().getValue();
      }

      @Override
      protected PsiClass getPsiMember(PersistentEntity element) {
        // The resolved class goes to the annotation joiner, which uses it with getCurrentJam
        // below.
        return element.getClazz().getValue();
      }

      @Override
      protected PersistentEntity getCurrentJam(PersistentEntity next, PsiClass psiMember) {
        // Looks up the annotation-based entity element for the class through the entity meta.
        return (PersistentEntity)EntityImpl.ENTITY_META.getJamElement(psiMember);
      }

      @Override
      @NotNull
      protected PersistentEntity createMergedImplementation(PersistentEntity prev, PersistentEntity next) {
        return new MyEntity(prev, next);
      }

      // Uses the per-element check, so either the global flag or the element's own
      // metadata-complete attribute keeps it from being merged.
      @Override
      protected boolean shouldNotBeMerged(PersistentEntity element) {
        return isXmlMetadataComplete(element);
      }
    });
  }

  @Override
  @NotNull
  public List<? extends PersistentSuperclass> getPersistentSuperclasses() {
    // Built the same way as getPersistentEntities, with the mapped-superclass meta and
    // MyMappedSuperclass as the merged form.
    return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.AnnoJoiner<PersistenceMappings, PersistentSuperclass, PsiClass>() {
      @Override
      protected PersistentSuperclass getCurrentJam(PersistentSuperclass next, PsiClass psiMember) {
        return (PersistentSuperclass)MappedSuperclassImpl.MAPPED_SUPERCLASS_META.getJamElement(psiMember);
      }

      @Override
      @NotNull
      protected PersistentSuperclass createMergedImplementation(PersistentSuperclass prev, PersistentSuperclass next) {
        return new MyMappedSuperclass(prev, next);
      }

      @Override
      protected PsiClass getPsiMember(PersistentSuperclass element) {
        return element.getClazz().getValue();
      }

      @Override
      public Collection<? extends PersistentSuperclass> map(PersistenceMappings mappings) {
        return mappings.getModelHelper().getPersistentSuperclasses();
      }

      @Override
      public Object key(PersistentSuperclass superclass) {
        return superclass.getClazz().getValue();
      }

      @Override
      protected boolean shouldNotBeMerged(PersistentSuperclass element) {
        return isXmlMetadataComplete(element);
      }
    });
  }

  @Override
  @NotNull
  public List<? extends PersistentEmbeddable> getPersistentEmbeddables() {
    // Built the same way as getPersistentEntities, with the embeddable meta and MyEmbeddable as
    // the merged form.
    return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.AnnoJoiner<PersistenceMappings, PersistentEmbeddable, PsiClass>() {
      @Override
      protected PersistentEmbeddable getCurrentJam(PersistentEmbeddable next, PsiClass psiMember) {
        return (PersistentEmbeddable)EmbeddableImpl.EMBEDDABLE_META.getJamElement(psiMember);
      }

      @Override
      @NotNull
      protected PersistentEmbeddable createMergedImplementation(PersistentEmbeddable prev, PersistentEmbeddable next) {
        return new MyEmbeddable(prev, next);
      }

      @Override
      protected PsiClass getPsiMember(PersistentEmbeddable element) {
        return element.getClazz().getValue();
      }

      @Override
      public Collection<? extends PersistentEmbeddable> map(PersistenceMappings mappings) {
        return mappings.getModelHelper().getPersistentEmbeddables();
      }

      @Override
      public Object key(PersistentEmbeddable embeddable) {
        return embeddable.getClazz().getValue();
      }

      @Override
      protected boolean shouldNotBeMerged(PersistentEmbeddable element) {
        return isXmlMetadataComplete(element);
      }
    });
  }

  /**
   * Named queries use the plain joiner with no class or annotation lookup and are matched on their
   * name value; queries with equal names are combined into one MyQuery.
   */
  @Override
  public List<? extends PersistenceQuery> getNamedQueries() {
    return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.SimpleJoiner<PersistenceMappings, PersistenceQuery>() {
      @Override
      public Collection<? extends PersistenceQuery> map(PersistenceMappings mappings) {
        return mappings.getModelHelper().getNamedQueries();
      }

      @Override
      public Object key(PersistenceQuery query) {
        return query.getName().getValue();
      }

      @Override
      @NotNull
      protected PersistenceQuery createMergedImplementation(PersistenceQuery prev, PersistenceQuery next) {
        return new MyQuery(prev, next);
      }
    });
  }

  /**
   * Same as getNamedQueries but reads each source's native queries; the merged result is still a
   * MyQuery.
   */
  @Override
  public List<? extends PersistenceQuery> getNamedNativeQueries() {
    return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.SimpleJoiner<PersistenceMappings, PersistenceQuery>() {
      @Override
      public Collection<? extends PersistenceQuery> map(PersistenceMappings mappings) {
        return mappings.getModelHelper().getNamedNativeQueries();
      }

      @Override
      public Object key(PersistenceQuery query) {
        return query.getName().getValue();
      }

      @Override
      @NotNull
      protected PersistenceQuery createMergedImplementation(PersistenceQuery prev, PersistenceQuery next) {
        return new MyQuery(prev, next);
      }
    });
  }

  /**
   * Merged listener whose class reference is combined from all of its parts.
   */
  public static class MyPersistenceListener extends MyMergedObject<PersistenceListener> implements PersistenceListener {
    public MyPersistenceListener(PersistenceListener... listeners) {
      super(listeners);
    }

    @Override
    public GenericValue<PsiClass> getClazz() {
      return NewMergedModelUtil.joinValue(myTs, new Function<PersistenceListener, GenericValue<PsiClass>>() {
        @Override
        public GenericValue<PsiClass> fun(PersistenceListener listener) {
          return listener.getClazz();
        }
      });
    }
  }

  /**
   * Base wrapper for merged entities, superclasses and embeddables; it merges the class reference,
   * the attributes and the access mode across its parts, which are stored in myTs by
   * MyMergedObject.
   */
  public static class MyPersistentObject<T extends PersistentObject> extends MyMergedObject<T> implements PersistentObject, PersistentObjectModelHelper {
    public MyPersistentObject(T... ts) {
      super(ts);
    }

    @Override
    public GenericValue<PsiClass> getClazz() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<PsiClass>>() {
        @Override
        public GenericValue<PsiClass> fun(T t) {
          return t.getClazz();
        }
      });
    }

    @Override
    public PersistentObjectModelHelper getObjectModelHelper() {
      return this;
    }

    @Override
    @NotNull
    public List<? extends PersistentAttribute> getAttributes() {
      // Attributes are matched on their name value and use the annotation joiner, so each
      // attribute's PsiMember and current annotation element are available during the join.
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.AnnoJoiner<T, PersistentAttribute, PsiMember>() {
        @Override
        public Collection<? extends PersistentAttribute> map(T t) {
          return t.getObjectModelHelper().getAttributes();
        }

        @Override
        public Object key(PersistentAttribute attribute) {
          // Matching is by attribute name rather than by PsiMember.
          return attribute.getName().getValue();
        }

        @Override
        protected PsiMember getPsiMember(PersistentAttribute element) {
          return element.getPsiMember();
        }

        @Override
        protected PersistentAttribute getCurrentJam(PersistentAttribute next, PsiMember psiMember) {
          // Picks the annotation metas from the attribute type of the incoming attribute and asks
          // the JAM service of the member's project for the element matching those metas.
          return (PersistentAttribute)JamService.getJamService(psiMember.getProject()).getJamElement(psiMember, AttributeType.getAttributeType(next).getJamMetas());
        }

        // Handles an attribute that is met again after it has already been merged, so that a
        // mixed-kind merge does not keep a wrapper type that no longer fits all of its parts.
        @NotNull
        @Override
        protected PersistentAttribute joinInner(@Nullable PersistentAttribute prev, PersistentAttribute next) {
          // A prev that is not yet a merged wrapper goes through the default join path, which ends
          // in createMergedImplementation.
          if (!(prev instanceof MyMergedObject)) {
            return super.joinInner(prev, next);
          }
          // prev is an existing merged wrapper; its parts are reused below rather than nested
          // inside another wrapper.
          MyMergedObject<PersistentAttribute> orig = (MyMergedObject<PersistentAttribute>)prev;
          // attribute kinds differ: fall back to a plain merged attribute
          if (prev instanceof PersistentRelationshipAttribute && !(next instanceof PersistentRelationshipAttribute) ||
              prev instanceof PersistentEmbeddedAttribute && !(next instanceof PersistentEmbeddedAttribute) ||
              prev instanceof PersistentTransientAttribute && !(next instanceof PersistentTransientAttribute)
          ) {
            // Rebuilds the wrapper as a plain MyAttribute holding every previous part plus next.
            // For example, a MyRelationshipAttribute over [a, b] followed by a basic attribute c
            // gives an array of length 3 with c at index 2. Only the kind of prev is tested, so a
            // plain MyAttribute followed by a relationship attribute stays plain.
            PersistentAttribute[] attributes = new PersistentAttribute[orig.getImplementations().size() + 1];
            orig.getImplementations().toArray(attributes);
            attributes[attributes.length - 1] = next;
            return new MyAttribute<PersistentAttribute>(MyPersistentObject.this, attributes);
          }
          // The kinds agree, so next is added to the existing wrapper and the wrapper keeps its
          // specialised type.
          return (PersistentAttribute)orig.addImplementation(next);
        }

        // Picks a specialised wrapper only when prev and next are of the same kind. The checks run
        // in the order transient, relationship, embedded, so a transient prev with a relationship
        // next skips the relationship branch.
        @NotNull
        @Override
        protected PersistentAttribute createMergedImplementation(PersistentAttribute prev, PersistentAttribute next) {
          // Each branch checks prev's kind first and then requires next to match; any mismatch
          // falls through to the plain wrapper at the end.
          if (prev instanceof PersistentTransientAttribute) {
            if (next instanceof PersistentTransientAttribute) {
              return new MyTransientAttribute(MyPersistentObject.this, (PersistentTransientAttribute)prev, (PersistentTransientAttribute)next);
            }
          }
          else if (prev instanceof PersistentRelationshipAttribute) {
            if (next instanceof PersistentRelationshipAttribute) {
              return new MyRelationshipAttribute(MyPersistentObject.this, (PersistentRelationshipAttribute)prev, (PersistentRelationshipAttribute)next);
            }
          }
          else if (prev instanceof PersistentEmbeddedAttribute) {
            if (next instanceof PersistentEmbeddedAttribute) {
              return new MyEmbeddedAttribute(MyPersistentObject.this, (PersistentEmbeddedAttribute)prev, (PersistentEmbeddedAttribute)next);
            }
          }
          // The fallback covers basic attributes and every mixed-kind pair, for example a
          // transient prev with an embedded next.
          return new MyAttribute<PersistentAttribute>(MyPersistentObject.this, prev, next);
        }
      });
    }

    /**
     * The first function marks parts whose access mode is fixed (returning null for the others),
     * the second reads the mode, and GETTER is the fallback when findLast finds nothing.
     */
    @Override
    public PropertyMemberType getDefaultAccessMode() {
      return NewMergedModelUtil.findLast(myTs, new Function<T, Boolean>() {
        @Override
        @Nullable
        public Boolean fun(T t) {
          return t.getObjectModelHelper().isAccessModeFixed() ? Boolean.TRUE : null;
        }
      }, new NullableFunction<T, PropertyMemberType>() {
        @Override
        public PropertyMemberType fun(T t) {
          return t.getObjectModelHelper().getDefaultAccessMode();
        }
      }, PropertyMemberType.GETTER);
    }

    /**
     * Reads isAccessModeFixed from the parts through findLast and falls back to false.
     */
    @Override
    public boolean isAccessModeFixed() {
      return NewMergedModelUtil.findLast(myTs, new Function<T, Boolean>() {
        @Override
        public Boolean fun(T t) {
          return t.getObjectModelHelper().isAccessModeFixed();
        }
      }, Boolean.FALSE);
    }
  }

  /**
   * Adds id-class and named-query merging on top of MyPersistentObject; both MyEntity and
   * MyMappedSuperclass build on it.
   */
  public static class MyEntityBase<T extends PersistentEntityBase> extends MyPersistentObject<T> implements PersistentEntityBase, PersistentEntityBaseModelHelper {
    public MyEntityBase(T... ts) {
      super(ts);
    }

    /**
     * Narrows the return type so callers that go through the helper reach the entity-base methods;
     * the wrapper is still its own helper.
     */
    @Override
    public PersistentEntityBaseModelHelper getObjectModelHelper() {
      return this;
    }

    @Override
    public GenericValue<PsiClass> getIdClassValue() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<PsiClass>>() {
        @Override
        public GenericValue<PsiClass> fun(T t) {
          return t.getIdClassValue();
        }
      });
    }

    /**
     * Merges the entity-level named queries in the same way as the top-level getNamedQueries,
     * matching on the name value.
     */
    @Override
    public List<? extends PersistenceQuery> getNamedQueries() {
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.SimpleJoiner<T, PersistenceQuery>() {
        @Override
        public Collection<? extends PersistenceQuery> map(T t) {
          return t.getObjectModelHelper().getNamedQueries();
        }

        @Override
        public Object key(PersistenceQuery query) {
          return query.getName().getValue();
        }

        @Override
        @NotNull
        protected PersistenceQuery createMergedImplementation(PersistenceQuery prev, PersistenceQuery next) {
          return new MyQuery(prev, next);
        }
      });
    }

    @Override
    public List<? extends PersistenceQuery> getNamedNativeQueries() {
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.SimpleJoiner<T, PersistenceQuery>() {
        @Override
        public Collection<? extends PersistenceQuery> map(T t) {
          return t.getObjectModelHelper().getNamedNativeQueries();
        }

        @Override
        public Object key(PersistenceQuery query) {
          return query.getName().getValue();
        }

        @Override
        @NotNull
        protected PersistenceQuery createMergedImplementation(PersistenceQuery prev, PersistenceQuery next) {
          return new MyQuery(prev, next);
        }
      });
    }
  }

  /**
   * Merged entity that also combines the entity name, the primary and secondary tables and the
   * inheritance type.
   */
  public static class MyEntity extends MyEntityBase<PersistentEntity> implements PersistentEntity, PersistentEntityModelHelper {
    public MyEntity(PersistentEntity... entities) {
      super(entities);
    }

    @Override
    public PersistentEntityModelHelper getObjectModelHelper() {
      return this;
    }

    @Override
    public GenericValue<String> getName() {
      return NewMergedModelUtil.joinValue(myTs, new Function<PersistentEntity, GenericValue<String>>() {
        @Override
        public GenericValue<String> fun(PersistentEntity entity) {
          return entity.getName();
        }
      });
    }

    /**
     * Gathers each part's table provider, skipping nulls, and wraps the result in one
     * MyTableInfoProvider. Unlike MyRelationshipAttribute.getTableInfoProvider, a wrapper is
     * returned even when no part supplies a table.
     */
    @Override
    public TableInfoProvider getTable() {
      List<TableInfoProvider> infoProviders = ContainerUtil.mapNotNull(myTs, new Function<PersistentEntity, TableInfoProvider>() {
        @Override
        public TableInfoProvider fun(PersistentEntity entity) {
          return entity.getObjectModelHelper().getTable();
        }
      });
      return new MyTableInfoProvider(infoProviders);
    }

    /**
     * Secondary tables are matched on their table name value and combined into MyTableInfoProvider
     * pairs.
     */
    @Override
    public List<? extends TableInfoProvider> getSecondaryTables() {
      return NewMergedModelUtil.join(myTs, new NewMergedModelUtil.SimpleJoiner<PersistentEntity, TableInfoProvider>() {
        @Override
        public Collection<? extends TableInfoProvider> map(PersistentEntity entity) {
          return entity.getObjectModelHelper().getSecondaryTables();
        }

        @Override
        public Object key(TableInfoProvider provider) {
          return provider.getTableName().getValue();
        }

        @Override
        @NotNull
        protected TableInfoProvider createMergedImplementation(TableInfoProvider prev, TableInfoProvider next) {
          return new MyTableInfoProvider(prev, next);
        }
      });
    }

    /**
     * Passes the descendant to each part and takes the result through findLast, with SINGLE_TABLE
     * as the fallback.
     */
    @Override
    public PersistenceInheritanceType getInheritanceType(final PersistentEntity descendant) {
      return NewMergedModelUtil.findLast(myTs, new NullableFunction<PersistentEntity, PersistenceInheritanceType>() {
        @Override
        public PersistenceInheritanceType fun(PersistentEntity entity) {
          return entity.getObjectModelHelper().getInheritanceType(descendant);
        }
      }, PersistenceInheritanceType.SINGLE_TABLE);
    }
  }

  /**
   * Adds nothing to MyPersistentObject; an embeddable merges only its class, attributes and access
   * mode.
   */
  public static class MyEmbeddable extends MyPersistentObject<PersistentEmbeddable> implements PersistentEmbeddable {
    public MyEmbeddable(PersistentEmbeddable... embeddables) {
      super(embeddables);
    }
  }

  /**
   * Gets id-class and named-query merging from MyEntityBase but has no name, table or inheritance
   * merging, which MyEntity adds.
   */
  public static class MyMappedSuperclass extends MyEntityBase<PersistentSuperclass> implements PersistentSuperclass {
    public MyMappedSuperclass(PersistentSuperclass... superclasses) {
      super(superclasses);
    }
  }

  public static class MyQuery extends MyMergedObject<PersistenceQuery> implements PersistenceQuery {
    /**
     * The constructor is private, but Java lets the enclosing class call it, so MyQuery instances
     * are created only by the joiners in this file.
     */
    private MyQuery(PersistenceQuery... queries) {
      super(queries);
    }

    @Override
    public GenericValue<String> getName() {
      return NewMergedModelUtil.joinValue(myTs, new Function<PersistenceQuery, GenericValue<String>>() {
        @Override
        public GenericValue<String> fun(PersistenceQuery query) {
          return query.getName();
        }
      });
    }

    @Override
    public GenericValue<String> getQuery() {
      return NewMergedModelUtil.joinValue(myTs, new Function<PersistenceQuery, GenericValue<String>>() {
        @Override
        public GenericValue<String> fun(PersistenceQuery query) {
          return query.getQuery();
        }
      });
    }

    /**
     * The first function supplies each query's name value as the findLast condition, and the
     * parameters come from the query that findLast selects; an empty list is the fallback.
     */
    @Override
    @NotNull
    public List<? extends PersistenceQueryParam> getQueryParams() {
      return NewMergedModelUtil.findLast(myTs,
                                         new Function<PersistenceQuery, Object>() {
                                           @Nullable
                                           @Override
                                           public String fun(PersistenceQuery query) {
                                             return query.getName().getValue();
                                           }
                                         }, new Function<PersistenceQuery, List<? extends PersistenceQueryParam>>() {
          @Override
          public List<? extends PersistenceQueryParam> fun(PersistenceQuery query) {
            return query.getQueryParams();
          }
        }, Collections.<PersistenceQueryParam>emptyList());
    }
  }

  /**
   * Merged table provider used for primary, secondary and relationship tables.
   */
  public static class MyTableInfoProvider extends MyMergedObject<TableInfoProvider> implements TableInfoProvider {
    public MyTableInfoProvider(TableInfoProvider... providers) {
      super(providers);
    }

    /**
     * The List form serves the callers that collect providers with ContainerUtil.mapNotNull.
     */
    public MyTableInfoProvider(List<TableInfoProvider> providers) {
      super(providers);
    }

    /**
     * Uses the table name value as the findLast condition and returns that provider's name; the
     * fallback is the shared null annotation value.
     */
    @Override
    public GenericValue<String> getTableName() {
      return NewMergedModelUtil.findLast(myTs, new NullableFunction<TableInfoProvider, String>() {
        @Override
        public String fun(TableInfoProvider provider) {
          return provider.getTableName().getValue();
        }
      }, new Function<TableInfoProvider, GenericValue<String>>() {
        @Override
        public GenericValue<String> fun(TableInfoProvider provider) {
          return provider.getTableName();
        }
      }, AnnotationGenericValue.<String>nullInstance());
    }

    /**
     * The provider is still chosen by its table name value, so the catalog returned belongs to the
     * same provider as the chosen table name.
     */
    @Override
    public GenericValue<String> getCatalog() {
      return NewMergedModelUtil.findLast(myTs, new NullableFunction<TableInfoProvider, String>() {
        @Override
        public String fun(TableInfoProvider provider) {
          return provider.getTableName().getValue();
        }
      }, new Function<TableInfoProvider, GenericValue<String>>() {
        @Override
        public GenericValue<String> fun(TableInfoProvider provider) {
          return provider.getCatalog();
        }
      }, AnnotationGenericValue.<String>nullInstance());
    }

    /**
     * Same selection as getCatalog: the provider is chosen by its table name, and its schema is
     * returned.
     */
    @Override
    public GenericValue<String> getSchema() {
      return NewMergedModelUtil.findLast(myTs, new NullableFunction<TableInfoProvider, String>() {
        @Override
        public String fun(TableInfoProvider provider) {
          return provider.getTableName().getValue();
        }
      }, new Function<TableInfoProvider, GenericValue<String>>() {
        @Override
        public GenericValue<String> fun(TableInfoProvider provider) {
          return provider.getSchema();
        }
      }, AnnotationGenericValue.<String>nullInstance());
    }
  }

  /**
   * Base wrapper for a merged attribute. Name and mapped columns are combined from all parts,
   * flags go through findLast with a false fallback, and member and type come from the first part.
   */
  @Presentation(provider = PersistentAttributePresentation.class)
  public static class MyAttribute<T extends PersistentAttribute> extends MyMergedObject<T> implements PersistentAttribute, PersistentAttributeModelHelper {
    /**
     * The merged object that owns this attribute, passed in as MyPersistentObject.this by the
     * attribute joiner and returned by getPersistentObject.
     */
    private final MyPersistentObject myObject;

    public MyAttribute(MyPersistentObject object, T... attributes) {
      super(attributes);
      myObject = object;
    }

    @Override
    public GenericValue<String> getName() {
      return NewMergedModelUtil.joinValue(myTs, new Function<T, GenericValue<String>>() {
        @Override
        public GenericValue<String> fun(T t) {
          return t.getName();
        }
      });
    }

    /**
     * Reads the first part only, so the wrapper needs at least one part; with an empty parts list,
     * get(0) throws IndexOutOfBoundsException.
     */
    @Override
    public PsiMember getPsiMember() {
      return myTs.get(0).getPsiMember();
    }

    @Override
    public PersistentObject getPersistentObject() {
      return myObject;
    }

    /**
     * Like getPsiMember, the type comes from the first part only.
     */
    @Override
    public PsiType getPsiType() {
      return myTs.get(0).getPsiType();
    }

    @Override
    public PersistentAttributeModelHelper getAttributeModelHelper() {
      return this;
    }

    @Override
    public boolean isFieldAccess() {
      return NewMergedModelUtil.findLast(myTs, new Function<T, Boolean>() {
        @Override
        public Boolean fun(T t) {
          return t.getAttributeModelHelper().isFieldAccess();
        }
      }, Boolean.FALSE);
    }

    @Override
    public boolean isIdAttribute() {
      return NewMergedModelUtil.findLast(myTs, new Function<T, Boolean>() {
        @Override
        public Boolean fun(T t) {
          return t.getAttributeModelHelper().isIdAttribute();
        }
      }, Boolean.FALSE);
    }

    /**
     * Mapped columns from every part are combined with joinValues instead of being picked from a
     * single part.
     */
    @Override
    public List<? extends GenericValue<String>> getMappedColumns() {
      return NewMergedModelUtil.joinValues(myTs, new Function<T, Collection<? extends GenericValue<String>>>() {
        @Override
        public Collection<? extends GenericValue<String>> fun(T t) {
          return t.getAttributeModelHelper().getMappedColumns();
        }
      });
    }

    @Override
    public boolean isContainer() {
      return NewMergedModelUtil.findLast(myTs, new Function<T, Boolean>() {
        @Override
        public Boolean fun(T t) {
          return t.getAttributeModelHelper().isContainer();
        }
      }, Boolean.FALSE);
    }

    @Override
    public boolean isLob() {
      return NewMergedModelUtil.findLast(myTs, new Function<T, Boolean>() {
        @Override
        public Boolean fun(T t) {
          return t.getAttributeModelHelper().isLob();
        }
      }, Boolean.FALSE);
    }

    /**
     * The fallback is the shared null annotation value rather than null, so callers get a
     * GenericValue object when no part supplies a map key class.
     */
    @Override
    public GenericValue<PsiClass> getMapKeyClass() {
      return NewMergedModelUtil.findLast(myTs, new Function<T, GenericValue<PsiClass>>() {
        @Override
        public GenericValue<PsiClass> fun(T t) {
          return t.getAttributeModelHelper().getMapKeyClass();
        }
      }, AnnotationGenericValue.<PsiClass>nullInstance());
    }
  }

  /**
   * Built only when both merged parts are transient; it adds no methods of its own.
   */
  public static class MyTransientAttribute extends MyAttribute<PersistentTransientAttribute> implements PersistentTransientAttribute {
    public MyTransientAttribute(MyPersistentObject object, PersistentTransientAttribute... attributes) {
      super(object, attributes);
    }
  }

  /**
   * Built for embedded attributes; it merges the target embeddable class reference across its
   * parts.
   */
  public static class MyEmbeddedAttribute extends MyAttribute<PersistentEmbeddedAttribute> implements PersistentEmbeddedAttribute {
    public MyEmbeddedAttribute(MyPersistentObject object, PersistentEmbeddedAttribute... attributes) {
      super(object, attributes);
    }

    @Override
    public GenericValue<PsiClass> getTargetEmbeddableClass() {
      return NewMergedModelUtil.joinValue(myTs, new Function<PersistentEmbeddedAttribute, GenericValue<PsiClass>>() {
        @Override
        public GenericValue<PsiClass> fun(PersistentEmbeddedAttribute attribute) {
          return attribute.getTargetEmbeddableClass();
        }
      });
    }
  }

  /**
   * Built when both merged parts are relationships; it overrides the helper getter so
   * relationship-specific helper calls reach this wrapper.
   */
  public static class MyRelationshipAttribute extends MyAttribute<PersistentRelationshipAttribute> implements PersistentRelationshipAttribute, PersistentRelationshipAttributeModelHelper {
    public MyRelationshipAttribute(MyPersistentObject object, PersistentRelationshipAttribute... attributes) {
      super(object, attributes);
    }

    /**
     * The covariant override returns this, typed as the relationship helper.
     */
    @Override
    public PersistentRelationshipAttributeModelHelper getAttributeModelHelper() {
      return this;
    }

    @Override
    public GenericValue<PsiClass> getTargetEntityClass() {
      return NewMergedModelUtil.joinValue(myTs, new Function<PersistentRelationshipAttribute, GenericValue<PsiClass>>() {
        @Override
        public GenericValue<PsiClass> fun(PersistentRelationshipAttribute attribute) {
          return attribute.getTargetEntityClass();
        }
      });
    }

    /**
     * Takes the relationship type through findLast with null as the fallback.
     */
    @NotNull
    @Override
    public RelationshipType getRelationshipType() {
      RelationshipType type = NewMergedModelUtil.findLast(myTs, new Function<PersistentRelationshipAttribute, RelationshipType>() {
        @Override
        public RelationshipType fun(PersistentRelationshipAttribute t) {
          return t.getAttributeModelHelper().getRelationshipType();
        }
      }, null);
      return type;
    }

    @Override
    public boolean isRelationshipSideOptional(final boolean thisSide) {
      return NewMergedModelUtil.findLast(myTs, new Function<PersistentRelationshipAttribute, Boolean>() {
        @Override
        public Boolean fun(PersistentRelationshipAttribute t) {
          return t.getAttributeModelHelper().isRelationshipSideOptional(thisSide);
        }
      }, Boolean.FALSE);
    }

    @Override
    public String getMappedByAttributeName() {
      return NewMergedModelUtil.findLast(myTs, new NullableFunction<PersistentRelationshipAttribute, String>() {
        @Override
        public String fun(PersistentRelationshipAttribute t) {
          return t.getAttributeModelHelper().getMappedByAttributeName();
        }
      }, null);
    }

    /**
     * Collects the join-table providers that are not null; when there are none the method returns
     * null, otherwise it wraps them in one MyTableInfoProvider.
     */
    @Override
    public TableInfoProvider getTableInfoProvider() {
      List<TableInfoProvider> infoProviders = ContainerUtil.mapNotNull(myTs, new NullableFunction<PersistentRelationshipAttribute, TableInfoProvider>() {
        @Override
        public TableInfoProvider fun(PersistentRelationshipAttribute entity) {
          return entity.getAttributeModelHelper().getTableInfoProvider();
        }
      });
      return infoProviders.isEmpty() ? null : new MyTableInfoProvider(infoProviders);
    }

    @Override
    public boolean isInverseSide() {
      return NewMergedModelUtil.findLast(myTs, new Function<PersistentRelationshipAttribute, Boolean>() {
        @Override
        public Boolean fun(PersistentRelationshipAttribute t) {
          return t.getAttributeModelHelper().isInverseSide();
        }
      }, Boolean.FALSE);
    }

    @Override
    public String getFetchType() {
      return NewMergedModelUtil.findLast(myTs, new Function<PersistentRelationshipAttribute, String>() {
        @Override
        public String fun(PersistentRelationshipAttribute t) {
          return t.getAttributeModelHelper().getFetchType();
        }
      }, null);
    }

    /**
     * Cascade types are concatenated from every part instead of being picked from one, so values
     * set in different parts all appear in the result.
     */
    @Override
    public Collection<String> getCascadeTypes() {
      return ContainerUtil.concat(myTs, new Function<PersistentRelationshipAttribute, Collection<? extends String>>() {
        @Override
        public Collection<? extends String> fun(PersistentRelationshipAttribute attribute) {
          return attribute.getAttributeModelHelper().getCascadeTypes();
        }
      });
    }

    @Override
    public GenericValue<PersistentAttribute> getMapKey() {
      return NewMergedModelUtil.findLast(myTs, new Function<PersistentRelationshipAttribute, GenericValue<PersistentAttribute>>() {
        @Override
        public GenericValue<PersistentAttribute> fun(PersistentRelationshipAttribute t) {
          return t.getAttributeModelHelper().getMapKey();
        }
      }, AnnotationGenericValue.<PersistentAttribute>nullInstance());
    }
  }
}
