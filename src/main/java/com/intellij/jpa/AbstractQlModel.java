/*
 * Builds a query-language model of persistent entities from persistence mappings, and offers quick
 * fixes that create missing mapping elements. Subclasses supply the mappings, the facets and a
 * Hibernate flag. The mappings are turned into a deduplicated entity array that is cached until
 * code outside method bodies changes. Each entity wraps a persistent object and lists its
 * attributes on demand. In Hibernate mode each entity also gets a "class" attribute and an "id"
 * attribute, and collection attributes get a "size" attribute. Unresolved references are mapped
 * onto create actions, which run with a data context that carries the identifier as the default
 * name.
 */
package com.intellij.jpa;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.codeInspection.IntentionAndQuickFixAction;
import com.intellij.ide.DataManager;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.Basic;
import com.intellij.javaee.model.common.persistence.mapping.ElementCollection;
import com.intellij.javaee.model.xml.persistence.mapping.Enumerated;
import com.intellij.jpa.actions.NewGroupPersistence;
import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.psi.QlReferenceExpression;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.PersistentTransientAttribute;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.persistence.util.JavaTypeInfo;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTypesUtil;
import com.intellij.refactoring.rename.PsiElementRenameHandler;
import com.intellij.util.Function;
import com.intellij.util.JavaeeIcons;
import com.intellij.util.NullableFunction;
import com.intellij.util.PairProcessor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.ElementPresentationManager;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractQlModel extends QlModel {

  /**
   * Holds the result of getEntitiesInner; callers read it through getEntities, so the mapping walk
   * runs only after a relevant change.
   */
  private final CachedValue<QlEntity[]> myEntitiesValue;

  public AbstractQlModel(Project project) {
    // The cache depends only on the out-of-code-block modification counter, so edits inside method
    // bodies keep the cached array.
    myEntitiesValue = CachedValuesManager.getManager(project).createCachedValue(new CachedValueProvider<QlEntity[]>() {
      public Result<QlEntity[]> compute() {
        return new Result<QlEntity[]>(getEntitiesInner(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
      }
    }, false);
  }

  /**
   * Implementations call the processor once per mappings/browser pair; every entity found is
   * wrapped with that pair's browser.
   */
  protected abstract void processPersistenceMappings(@NotNull PairProcessor<PersistenceMappings, PersistenceModelBrowser> consumer);

  protected abstract boolean isHibernate();

  @NotNull
  protected abstract List<? extends PersistenceFacet> getPersistenceFacets();

  /**
   * Each call may return the same cached array instance until the tracker changes.
   */
  public QlEntity[] getEntities() {
    return myEntitiesValue.getValue();
  }

  /**
   * Walks all persistent entities of every mappings object and wraps each one in a
   * MappingQlEntity. Entities reached through more than one mappings object are merged, because
   * MappingQlEntity equality depends only on the wrapped object. Array order follows the hash set,
   * not the mappings order.
   */
  private QlEntity[] getEntitiesInner() {
    final THashSet<QlEntity> entities = new THashSet<QlEntity>();

    processPersistenceMappings(new PairProcessor<PersistenceMappings, PersistenceModelBrowser>() {
      public boolean process(PersistenceMappings entityMappings, PersistenceModelBrowser browser) {
        for (PersistentEntity entity : entityMappings.getModelHelper().getPersistentEntities()) {
          //noinspection ConstantConditions
          ContainerUtil.addIfNotNull(getPersistenceEntity(entity, browser, isHibernate()), entities);
        }
        return false;
      }
    });

    return entities.toArray(new QlEntity[entities.size()]);
  }

  @Nullable
  private MappingQlEntity getPersistenceEntity(PersistentEntity entity, PersistenceModelBrowser browser, boolean isHibernate) {
    // A null entity from the model helper yields null, which addIfNotNull then skips.
    return entity == null ? null : new MappingQlEntity(entity, browser, isHibernate);
  }

  @Override
  public Collection<IntentionAction> getUnresolvedReferenceQuickFixes(@NotNull final QlReferenceExpression referenceExpression,
                                                                      @NotNull QlEntity entity) {
    // The identifier text is the name offered to the create action; without an identifier the base
    // class decides the fixes.
    final PsiElement element = referenceExpression.getIdentifier();

    final String defaultName = element != null ? element.getText() : null;

    if (defaultName == null) {
      return super.getUnresolvedReferenceQuickFixes(referenceExpression, entity);
    }

    // Assumes every entity handed to this model is a MappingQlEntity; any other QlEntity subclass
    // would throw ClassCastException here.
    final PersistentObject persistentObject = ((MappingQlEntity)entity).myEntity;

    PersistenceHelper helper = PersistenceHelper.getHelper();

    // No manipulator registered for this object kind means nothing can be created, so the
    // inherited fixes are used instead.
    PersistentObjectManipulator<PersistentObject> manipulator = helper.getManipulatorsRegistry().getManipulator(persistentObject, PersistentObjectManipulator.class);
    if (manipulator == null) {
      return super.getUnresolvedReferenceQuickFixes(referenceExpression, entity);
    }
    
    List<PersistenceAction> createActions = manipulator.getCreateActions();

    // Each qualifying create action becomes its own quick fix bound to the same default name;
    // mapNotNull drops the nulls, so no qualifying action yields an empty list.
    return ContainerUtil.mapNotNull(createActions, new NullableFunction<PersistenceAction, IntentionAction>() {
      public IntentionAction fun(PersistenceAction persistenceAction) {
        // only actions of group 50 become quick fixes
        return persistenceAction.getGroupId() == 50 ? new MyCreateIntentionAction(referenceExpression.getProject(), persistenceAction, defaultName) : null;
      }
    });

  }

  /**
   * Query-language view of one persistent object; the browser chooses which attributes and roles
   * are visible, and the flag turns on the Hibernate extras.
   */
  public static class MappingQlEntity extends QlEntity {

    private final PersistentObject myEntity;
    private final PersistenceModelBrowser myBrowser;
    private final boolean myHibernate;

    /**
     * Name under which a Hibernate entity's identifier is exposed, whether it is one attribute or
     * several.
     */
    @NonNls private static final String ID_ATTR = "id";

    public MappingQlEntity(PersistentObject entity, PersistenceModelBrowser browser, boolean hibernate) {
      this.myEntity = entity;
      this.myBrowser = browser;
      this.myHibernate = hibernate;
    }

    @Nullable
    public PsiType getPsiType() {
      // The type is built from the mapped class, so an unresolved class gives a null type.
      PsiClass psiClass = myEntity.getClazz().getValue();
      if (psiClass != null) {
        return JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory().createType(psiClass);
      }
      return null;
    }

    @Nullable
    public Icon getIcon() {
      return JavaeeIcons.ENTITY_ICON;
    }

    /**
     * Hibernate queries may name an entity by its class, so both the qualified and the simple
     * class name are accepted. For class com.acme.Order, both "com.acme.Order" and "Order" match.
     * Every other name goes to the inherited check.
     */
    public boolean acceptsName(String name) {
      if (myHibernate) {
        PsiClass aClass = myEntity.getClazz().getValue();
        if (aClass != null && (name.equals(aClass.getQualifiedName()) || name.equals(aClass.getName()))) {
          return true;
        }
      }

      return super.acceptsName(name);
    }

    /**
     * Equality rests only on the wrapped persistent object; browser and Hibernate flag are
     * ignored, which lets getEntitiesInner merge duplicates.
     */
    public boolean equals(Object o) {
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      MappingQlEntity that = (MappingQlEntity)o;

      if (myEntity != null ? !myEntity.equals(that.myEntity) : that.myEntity != null) return false;

      return true;
    }

    public int hashCode() {
      return myEntity != null ? myEntity.hashCode() : 0;
    }

    /**
     * Builds a fresh list on every call. Transient attributes are left out, relationship
     * attributes get their own wrapper, and identifier attributes are also collected into pk. In
     * Hibernate mode extras are appended after the mapped attributes.
     */
    public List<QlAttribute> getAttributes() {
      List<QlAttribute> result = new ArrayList<QlAttribute>();

      List<PersistentAttribute> pk = new ArrayList<PersistentAttribute>();

      for (PersistentAttribute attribute : myBrowser.queryAttributes(myEntity)) {
        if (attribute instanceof PersistentTransientAttribute) continue;

        if (attribute instanceof PersistentRelationshipAttribute) {
          result.add(new MappingRelationshipAttribute((PersistentRelationshipAttribute)attribute, myBrowser));
        }
        else {
          result.add(new MappingQlAttribute(attribute, myBrowser));
        }

        // Runs for both wrapper kinds, so a relationship attribute marked as id is also counted as
        // a key part.
        if (attribute.getAttributeModelHelper().isIdAttribute()) {
          pk.add(attribute);
        }
      }

      if (myHibernate) {
        PsiFile file = myEntity.getContainingFile();
        if (file != null) {
          // The "class" attribute is added only when the entity lives in a file, because its types
          // are resolved in that file's scope.
          result.add(new ClassQlAttribute(myEntity.getPsiManager().getProject(), file.getResolveScope()));
        }

        // One key attribute is repeated under the name "id". For example, key [orderId] gives an
        // extra attribute named "id" with orderId's type. Keys [a, b] give one composite "id"
        // attribute, and no key adds nothing.
        if (pk.size() == 1) {
          result.add(new MappingQlAttribute(pk.get(0), myBrowser) {
            @NotNull
            @Override
            public String getPersistenceElementName() {
              return ID_ATTR;
            }
          });
        }
        else if (pk.size() > 1) {
          result.add(new CompositeIdQlAttribute(myEntity, myBrowser, pk));
        }
      }

      return result;
    }

    public String getPersistenceElementName() {
      return StringUtil.notNullize(ElementPresentationManager.getElementName(myEntity));
    }

    @Nullable
    public PsiElement getPsiElement() {
      return myEntity.getIdentifyingPsiElement();
    }

    /**
     * Groups several key attributes under the single name "id"; its parts are reachable through
     * getSpecialAttributes.
     */
    private class CompositeIdQlAttribute extends QlAttribute {

      /**
       * Shadows the enclosing entity's browser field; both hold the browser passed in from
       * getAttributes.
       */
      private final PersistenceModelBrowser myBrowser;
      private final List<PersistentAttribute> myAttributes;
      private final PsiClass myIdClass;

      public CompositeIdQlAttribute(PersistentObject entity, PersistenceModelBrowser browser, List<PersistentAttribute> attributes) {
        this.myBrowser = browser;
        this.myAttributes = attributes;
        // Only PersistentEntityBase objects have an id class; anything else leaves the field null,
        // and getPsiType then returns null.
        myIdClass = entity instanceof PersistentEntityBase ? ((PersistentEntityBase)entity).getIdClassValue().getValue() : null;
      }

      @Nullable
      public Icon getIcon() {
        return JavaeeIcons.ID_ATTRIBUTE_ICON;
      }

      public PsiType getPsiType() {
        return myIdClass == null ? null : PsiElementFactory.SERVICE.getInstance(myIdClass.getProject()).createType(myIdClass);
      }

      @Nullable
      public ComponentTarget getComponentTarget(ComponentType component) {
        // Usable only as a single value; key and value components of a map-like use give no
        // target.
        return component == ComponentType.SINGLE ? ComponentTarget.VALUE : null;
      }

      @Nullable
      public QlElement getComponentValue(ComponentType component) {
        return component == ComponentType.SINGLE ? this : null;
      }

      @NotNull
      public String getPersistenceElementName() {
        return ID_ATTR;
      }

      @Override
      public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CompositeIdQlAttribute attribute = (CompositeIdQlAttribute)o;

        // Equal when the same key attributes, in the same order, are seen through an equal
        // browser.
        if (!myAttributes.equals(attribute.myAttributes)) return false;
        if (!myBrowser.equals(attribute.myBrowser)) return false;

        return true;
      }

      @Override
      public int hashCode() {
        int result = myBrowser.hashCode();
        result = 31 * result + myAttributes.hashCode();
        return result;
      }

      @Nullable
      public PsiElement getPsiElement() {
        return null;
      }

      /**
       * Each key part is wrapped again on every call, so the returned attributes are new
       * instances.
       */
      @Override
      public List<? extends QlAttribute> getSpecialAttributes() {
        return ContainerUtil.map(myAttributes, new Function<PersistentAttribute, QlAttribute>() {
          public QlAttribute fun(PersistentAttribute persistentAttribute) {
            return new MappingQlAttribute(persistentAttribute, myBrowser);
          }
        });
      }
    }

    /**
     * Wraps one mapped attribute. The attribute type and the substituted Java type info are
     * computed once in the constructor, so a changed mapping is only seen through new instances.
     */
    private class MappingQlAttribute extends QlAttribute {

      private final PersistentAttribute myAttributeBase;
      private AttributeType myType;
      private JavaTypeInfo myTypeInfo;

      public MappingQlAttribute(PersistentAttribute attributeBase, PersistenceModelBrowser browser) {
        this.myAttributeBase = attributeBase;
        this.myType = AttributeType.getAttributeType(attributeBase);
        // The browser is used to substitute type parameters, so an attribute inherited from a
        // generic superclass gets its concrete type.
        this.myTypeInfo = JpaUtil.getSubstitutedTypeInfo(attributeBase, browser, null);
      }

      public PersistentAttribute getAttribute() {
        return myAttributeBase;
      }

      public AttributeType getType() {
        return myType;
      }

      @Nullable
      public Icon getIcon() {
        return JavaeeIcons.ATTRIBUTE_ICON;
      }

      /**
       * Gives the base type only; for a container such as List<Item> its element types stay in
       * myTypeInfo.parameters.
       */
      public final PsiType getPsiType() {
        return myTypeInfo == null ? null : myTypeInfo.baseType;
      }

      @NotNull
      public String getPersistenceElementName() {
        return StringUtil.notNullize(myAttributeBase.getName().getValue());
      }

      @Nullable
      public PsiElement getPsiElement() {
        return myAttributeBase.getIdentifyingPsiElement();
      }

      /**
       * Any attribute that is a container in the model, or whose Java type has a container type,
       * gets a "size" pseudo-attribute resolved in its file's scope. An attribute outside a file
       * never gets one.
       */
      @Override
      public List<? extends QlAttribute> getSpecialAttributes() {
        PsiFile file = myAttributeBase.getContainingFile();
        if (file != null &&
            (myAttributeBase.getAttributeModelHelper().isContainer() || PersistenceCommonUtil.getTypeInfo(myAttributeBase.getPsiType()).containerType != null)) {
          return Arrays.asList(new SizeQlAttribute(file.getProject(), file.getResolveScope()));
        }
        return super.getSpecialAttributes();
      }

      @Override
      public ComponentTarget getComponentTarget(ComponentType component) {
        // Without type info no component can be resolved.
        if (myTypeInfo == null) return null;

        // The cases fall through. For SINGLE with one type parameter, the SINGLE test fails and
        // the VALUE test returns the target of parameters[0]. VALUE with two parameters returns
        // from the VALUE test, so the KEY test is reached only with zero parameters, and then
        // returns nothing.
        switch (component) {
          case SINGLE:
            if (myTypeInfo.parameters.length == 0) return getComponentTarget(myTypeInfo.baseType);
          case VALUE:
            if (myTypeInfo.parameters.length >= 1) return getComponentTarget(myTypeInfo.parameters[0]);
          case KEY:
            if (myTypeInfo.parameters.length >= 2) return getComponentTarget(myTypeInfo.parameters[1]);
        }

        return null;
      }

      /**
       * Roles are tried in order. Roles the browser rejects, and mapped-superclass roles, are
       * skipped, and the first embeddable or entity role decides. A class with no such role, or no
       * class at all, is a plain VALUE.
       */
      private ComponentTarget getComponentTarget(PsiType baseType) {
        for (PersistenceClassRole persistenceRole : PersistenceCommonUtil.getPersistenceRoles(PsiTypesUtil.getPsiClass(baseType))) {
          if (myBrowser.acceptsRole(persistenceRole)) {
            if (persistenceRole.getType() != PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
              if (persistenceRole.getType() == PersistenceClassRoleEnum.EMBEDDABLE) return ComponentTarget.EMBEDDABLE;
              if (persistenceRole.getType() == PersistenceClassRoleEnum.ENTITY) return ComponentTarget.ENTITY;
            }
          }
        }

        return ComponentTarget.VALUE;
      }

      @Nullable
      public QlElement getComponentValue(ComponentType component) {
        if (myTypeInfo == null) return null;

        // Unlike getComponentTarget, each case returns, so a component that does not fit the
        // parameter count gives null.
        switch (component) {
          case SINGLE:
            return myTypeInfo.parameters.length == 0 ? getComponentValue(myTypeInfo.baseType) : null;
          case VALUE:
            return myTypeInfo.parameters.length >= 1 ? getComponentValue(myTypeInfo.parameters[0]) : null;
          case KEY:
            return myTypeInfo.parameters.length >= 2 ? getComponentValue(myTypeInfo.parameters[1]) : null;
        }

        return null;
      }

      /**
       * Returns a new MappingQlEntity when the type is an accepted entity or embeddable. Otherwise
       * it returns an element that reports the given type but borrows name, declaration and icon
       * from this attribute, so that navigation on a collection element lands on the attribute.
       */
      @Nullable
      private QlElement getComponentValue(final PsiType baseType) {
        for (PersistenceClassRole persistenceRole : PersistenceCommonUtil.getPersistenceRoles(PsiTypesUtil.getPsiClass(baseType))) {
          if (myBrowser.acceptsRole(persistenceRole)) {
            if (persistenceRole.getType() != PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
              if (persistenceRole.getType() == PersistenceClassRoleEnum.EMBEDDABLE ||
                  persistenceRole.getType() == PersistenceClassRoleEnum.ENTITY) {
                return new MappingQlEntity(persistenceRole.getPersistentObject(), myBrowser, myHibernate);
              }
            }
          }
        }

        // Captured so the anonymous element below delegates to this attribute instead of its own
        // inherited members.
        final MappingQlAttribute delegate = this;

        return baseType == null ? null : new QlElement() {
          public String getPersistenceElementName() {
            return delegate.getPersistenceElementName();
          }

          @Nullable
          public PsiElement getPsiElement() {
            return delegate.getPsiElement();
          }

          public PsiType getPsiType() {
            return baseType;
          }

          public Icon getIcon() {
            return delegate.getIcon();
          }
        };
      }

      /**
       * String-stored enums are recognised only on Basic and ElementCollection mappings whose
       * enumerated value is STRING. Every other case goes to the inherited answer.
       */
      public boolean isEnumAsString() {
        if (myAttributeBase instanceof Basic) {
          if (((Basic)myAttributeBase).getEnumerated().getValue() == Enumerated.STRING) {
            return true;
          }
        }
        if (myAttributeBase instanceof ElementCollection) {
          if (((ElementCollection)myAttributeBase).getEnumerated().getValue() == Enumerated.STRING) {
            return true;
          }
        }

        return super.isEnumAsString();
      }

      @Override
      public boolean equals(Object o) {
        if (this == o) return true;
        // Because classes are compared exactly, a relationship wrapper, the anonymous "id" copy
        // and a plain wrapper over the same attribute never compare equal.
        if (o == null || getClass() != o.getClass()) return false;

        MappingQlAttribute that = (MappingQlAttribute)o;

        if (myAttributeBase != null ? !myAttributeBase.equals(that.myAttributeBase) : that.myAttributeBase != null) return false;

        return true;
      }

      @Override
      public int hashCode() {
        return myAttributeBase != null ? myAttributeBase.hashCode() : 0;
      }
    }

    /**
     * Differs from a plain attribute wrapper only in its narrowed getAttribute return type and its
     * icon.
     */
    private class MappingRelationshipAttribute extends MappingQlAttribute {

      public MappingRelationshipAttribute(PersistentRelationshipAttribute attributeBase, PersistenceModelBrowser browser) {
        super(attributeBase, browser);
      }

      @Override
      public PersistentRelationshipAttribute getAttribute() {
        return (PersistentRelationshipAttribute)super.getAttribute();
      }

      @Nullable
      public Icon getIcon() {
        return JavaeeIcons.RELATIONSHIP_ICON;
      }
    }
  }

  /**
   * Pseudo-attribute "class" that Hibernate mode adds to every entity in a file; it is typed as
   * String and declared by Object.getClass.
   */
  private static class ClassQlAttribute extends QlAttribute {

    private final Project myProject;
    private final GlobalSearchScope myScope;
    private final PsiClass myObjectClass;

    public ClassQlAttribute(Project project, GlobalSearchScope scope) {
      myProject = project;
      this.myScope = scope;
      // Looked up once per instance in the entity file's resolve scope; null if Object cannot be
      // found there.
      myObjectClass = JavaPsiFacade.getInstance(project).findClass("java.lang.Object", scope);
    }

    @Nullable
    public Icon getIcon() {
      return JavaeeIcons.ATTRIBUTE_ICON;
    }

    @Nullable
    @Override
    public ComponentTarget getComponentTarget(ComponentType component) {
      return component == ComponentType.SINGLE ? ComponentTarget.VALUE : null;
    }

    @Nullable
    @Override
    public QlElement getComponentValue(ComponentType component) {
      return component == ComponentType.SINGLE ? this : null;
    }

    public final PsiType getPsiType() {
      // The String type is created on each call in the stored scope, not cached.
      return JavaPsiFacade.getInstance(myProject).getElementFactory().createTypeByFQClassName("java.lang.String", myScope);
    }

    @NotNull
    public String getPersistenceElementName() {
      return "class";
    }

    /**
     * Every instance counts as equal, whatever its project or scope, so the hash code is a fixed
     * constant to stay consistent with equals.
     */
    @Override
    public boolean equals(Object obj) {
      return obj instanceof ClassQlAttribute;
    }

    @Override
    public int hashCode() {
      return 239;
    }
    
    @Nullable
    public PsiElement getPsiElement() {
      if (myObjectClass != null) {
        // Navigates to Object.getClass only when exactly one such method is found; any other count
        // gives no element.
        PsiMethod[] methods = myObjectClass.findMethodsByName("getClass", false);
        if (methods.length == 1) {
          return methods[0];
        }
      }

      return null;
    }

  }

  /**
   * Pseudo-attribute "size" of int type that getSpecialAttributes adds to container attributes.
   */
  private static class SizeQlAttribute extends QlAttribute {

    private final PsiClass myCollectionClass;

    public SizeQlAttribute(Project project, GlobalSearchScope scope) {
      myCollectionClass = JavaPsiFacade.getInstance(project).findClass("java.util.Collection", scope);
    }

    @Nullable
    public Icon getIcon() {
      return JavaeeIcons.ATTRIBUTE_ICON;
    }

    public final PsiType getPsiType() {
      return PsiType.INT;
    }

    @Nullable
    @Override
    public ComponentTarget getComponentTarget(ComponentType component) {
      return component == ComponentType.SINGLE ? ComponentTarget.VALUE : null;
    }

    @Nullable
    @Override
    public QlElement getComponentValue(ComponentType component) {
      return component == ComponentType.SINGLE ? this : null;
    }

    @NotNull
    public String getPersistenceElementName() {
      return "size";
    }

    /**
     * All instances are equal, hence the constant hash code.
     */
    @Override
    public boolean equals(Object obj) {
      return obj instanceof SizeQlAttribute;
    }

    @Override
    public int hashCode() {
      return 42;
    }

    @Nullable
    public PsiElement getPsiElement() {
      if (myCollectionClass != null) {
        // Unlike ClassQlAttribute, any number of matching methods is accepted and the first one is
        // used.
        PsiMethod[] methods = myCollectionClass.findMethodsByName("size", false);
        if (methods.length >= 1) {
          return methods[0];
        }
      }

      return null;
    }
  }

  /**
   * Adapts one persistence create action to a quick fix. The wrapped AnAction is built once per
   * fix and is both updated and performed through a data context holding the unresolved name.
   */
  private class MyCreateIntentionAction extends IntentionAndQuickFixAction {

    private final String myDefaultName;
    private final PersistenceAction myCreateAction;
    private final AnAction myAction;

    public MyCreateIntentionAction(Project project, PersistenceAction persistenceAction, String defaultName) {
      this.myDefaultName = defaultName;
      this.myCreateAction = persistenceAction;
      // The project is fixed at construction; the project passed to applyFix is not used.
      this.myAction = NewGroupPersistence.createAnAction(project, persistenceAction, null);
    }

    /**
     * Wraps the editor's context so that the create action sees the unresolved identifier as its
     * default name. It also sees the model's first persistence facet, or null when there is none.
     * All other keys are passed through to the editor's context, or to the focused component's
     * context when there is no editor.
     */
    private DataContext getDataContext(Editor editor) {
      final DataContext dataContext = editor == null
                                      ? DataManager.getInstance().getDataContext()
                                      : DataManager.getInstance().getDataContext(editor.getContentComponent());

      return new DataContext() {
        @Nullable
        public Object getData(@NonNls String dataId) {
          if (PsiElementRenameHandler.DEFAULT_NAME.is(dataId)) {
            return myDefaultName;
          }

          if (PersistenceDataKeys.PERSISTENCE_FACET.is(dataId)) {
            List<? extends PersistenceFacet> facets = AbstractQlModel.this.getPersistenceFacets();
            return facets.isEmpty() ? null : facets.get(0);
          }

          return dataContext.getData(dataId);
        }
      };
    }

    @NotNull
    public String getName() {
      // Label is taken from the create action's current presentation text, so it follows whatever
      // the last update set.
      return "Add " + myCreateAction.getPresentation().getText();
    }

    @NotNull
    @Override
    public String getFamilyName() {
      return getText();
    }

    public void applyFix(Project project, PsiFile file, @Nullable Editor editor) {
      // Fires the action with a synthetic event, with no input event, an empty place and zero
      // modifiers, and uses the same wrapped context that isAvailable used.
      myAction.actionPerformed(new AnActionEvent(null, getDataContext(editor), "", myAction.getTemplatePresentation(), ActionManager.getInstance(), 0));
    }

    @Override
    public boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file) {
      // The update has to run first: it sets the enabled state that the next line reads for this
      // editor's context.
      myAction.update(new AnActionEvent(null, getDataContext(editor), "", myAction.getTemplatePresentation(), ActionManager.getInstance(), 0));
      
      return myCreateAction.getPresentation().isEnabled();
    }

    @Override
    public boolean startInWriteAction() {
      // The create action runs outside a write action.
      return false;
    }

  }

}
