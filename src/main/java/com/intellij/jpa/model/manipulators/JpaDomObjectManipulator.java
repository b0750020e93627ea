/*
 * Edits the XML (DOM) mapping of a JPA persistent object and keeps the matching Java class in
 * step. Each add method first creates and fills the XML element: attribute, id, relationship,
 * embedded, named query, table or id class. It then tries to get the Java class through
 * ensureClassExists and, where a target type is needed, the other object's manipulator from the
 * registry. If either class is unavailable, the XML element is returned without a Java property.
 * Otherwise ensurePropertyExists adds the property. MyDomAttributeAction adds the XML element for
 * a chosen attribute type, wires relationship details, and then defers to the base action.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.javaee.model.xml.persistence.mapping.AttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.Attributes;
import com.intellij.javaee.model.xml.persistence.mapping.Basic;
import com.intellij.javaee.model.xml.persistence.mapping.Column;
import com.intellij.javaee.model.xml.persistence.mapping.ColumnBase;
import com.intellij.javaee.model.xml.persistence.mapping.EmbeddableAttributes;
import com.intellij.javaee.model.xml.persistence.mapping.Embedded;
import com.intellij.javaee.model.xml.persistence.mapping.Entity;
import com.intellij.javaee.model.xml.persistence.mapping.EntityBase;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.javaee.model.xml.persistence.mapping.Id;
import com.intellij.javaee.model.xml.persistence.mapping.NamedQuery;
import com.intellij.javaee.model.xml.persistence.mapping.PersistentObjectBase;
import com.intellij.javaee.model.xml.persistence.mapping.RelationAttributeBase;
import com.intellij.javaee.model.xml.persistence.mapping.Table;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableInfo;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.PersistentRelationshipAttributeManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.xml.GenericDomValue;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JpaDomObjectManipulator extends JpaObjectManipulatorBase<PersistentObjectBase> {
  public JpaDomObjectManipulator(PersistentObjectBase target) {
    super(target);
  }

  /**
   * Supplies the DOM-backed action whose invokeAction adds the XML element matching attributeType.
   */
  protected MyJpaAttributeAction createNewAttributeAction(final AttributeType attributeType) {
    return new MyDomAttributeAction(this, attributeType);
  }

  public void setTable(DatabaseTableInfo tableInfo) {
    final PersistentObjectBase object = getManipulatorTarget();
    // Only entities carry a table element, hence the cast. Name, schema and catalog are copied
    // directly from tableInfo.
    assert object instanceof Entity;

    final Table table = ((Entity)object).getTable();
    table.getTableName().setStringValue(tableInfo.getName());
    table.getSchema().setStringValue(tableInfo.getSchema());
    table.getCatalog().setStringValue(tableInfo.getCatalog());
  }

  public Embedded addEmbeddedAttribute(PersistentEmbeddable self,
                                                                 String attributeName,
                                                                 PropertyMemberType accessType) throws IncorrectOperationException {
    final PersistentObjectBase object = getManipulatorTarget();
    // The XML element is added and named before any class lookup, so it exists and is returned
    // even when no Java class can be created.
    final Embedded result = object.getAttributes().addEmbedded();
    result.getName().setValue(attributeName); 
    final PsiClass thisClass = ensureClassExists();
    if (thisClass == null) {
      return result;
    }

    // The embeddable's own manipulator supplies its class, which becomes the property type.
    // Without that class no property is generated.
    final PersistentObjectManipulator<PersistentEmbeddable> manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(self, PersistentObjectManipulator.class);
    final PsiClass embeddableClass;
    if (manipulator == null || (embeddableClass = manipulator.ensureClassExists()) == null) {
      return result;
    }

    final PsiType attributeType = JavaPsiFacade.getInstance(embeddableClass.getProject()).getElementFactory().createType(embeddableClass);
    // The property is created on the class named by the mapping's class value, with no
    // annotations, because the mapping lives in XML.
    ensurePropertyExists(getManipulatorTarget().getClazz().getValue(), attributeName, attributeType, accessType, PsiAnnotation.EMPTY_ARRAY);
    return result;
  }

  public PersistentRelationshipAttribute addRelationshipAttribute(PersistentEntityBase targetEntity,
                                                                  final RelationshipType relationshipType,
                                                                  final JavaContainerType containerType,
                                                                  String attributeName,
                                                                  String mappedBy,
                                                                  boolean inverse,
                                                                  boolean optional,
                                                                  @Nullable String fetchType,
                                                                  Collection<String> cascades,
                                                                  final PropertyMemberType type) throws IncorrectOperationException {
    final PersistentObjectBase thisEntity = getManipulatorTarget();
    final RelationAttributeBase attributeBase;
    switch (relationshipType) {
      case MANY_TO_MANY: attributeBase = thisEntity.getAttributes().addManyToMany(); break;
      case MANY_TO_ONE:  attributeBase = thisEntity.getAttributes().addManyToOne(); break;
      case ONE_TO_MANY:  attributeBase = thisEntity.getAttributes().addOneToMany(); break;
      case ONE_TO_ONE:   attributeBase = thisEntity.getAttributes().addOneToOne();  break;
      default: throw new AssertionError();
    }
    attributeBase.getName().setValue(attributeName);

    // Each cascade mode whose display name appears in cascades gets its boolean element set to
    // true. Strings matching no mode are ignored.
    for (CascadeTypeMode cascadeTypeMode : CascadeTypeMode.values()) {
      if (cascades.contains(cascadeTypeMode.getDisplayName())) {
        //noinspection unchecked
        ((GenericDomValue)cascadeTypeMode.getCascadeTypeModeValue(attributeBase.getCascade())).setValue(Boolean.TRUE);
      }
    }

    // fetchType is matched against FetchType display names. A null or unmatched string leaves the
    // fetch element unset.
    if (fetchType != null) {
      for (FetchType t : FetchType.values()) {
        if (t.getDisplayName().equals(fetchType)) {
          attributeBase.getFetch().setValue(t);
          break;
        }
      }
    }
    // A self relation needs the same object by reference and a mappedBy equal to the new
    // attribute's own name. Example: entity Person adding "spouse" with mappedBy "spouse" counts
    // as one, so mappedBy is written even when inverse is false.
    final boolean selfRelation = thisEntity == targetEntity && attributeName.equals(mappedBy);
    // Only false is written, since an optional relation matches the default.
    if (!optional && attributeBase instanceof RelationAttributeBase.AnyToOneBase) {
      ((RelationAttributeBase.AnyToOneBase)attributeBase).getOptional().setValue(optional);
    }
    // mappedBy is written only for non-many-to-one kinds, and only when it is non-empty and the
    // side is inverse or self-related.
    if ((selfRelation || inverse) &&
        StringUtil.isNotEmpty(mappedBy) &&
        attributeBase instanceof RelationAttributeBase.NonManyToOneBase) {
      ((RelationAttributeBase.NonManyToOneBase)attributeBase).getMappedBy().setStringValue(mappedBy);
    }

    final PsiClass thisClass;
    if ((thisClass = ensureClassExists()) == null) {
      return attributeBase;
    }

    final PersistentObjectManipulator<PersistentEntityBase> manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(targetEntity, PersistentObjectManipulator.class);
    final PsiClass targetClass;
    if (manipulator == null || (targetClass = manipulator.ensureClassExists()) == null) {
      return attributeBase;
    }

    // The target entity class is recorded only once both this class and the target class exist.
    attributeBase.getTargetEntityClass().setValue(targetClass);

    final PsiClassType targetClassType = JavaPsiFacade.getInstance(thisClass.getProject()).getElementFactory().createType(targetClass);
    // For kinds that isMany(false) reports as many, the target type is wrapped in the requested
    // container type. Otherwise the property type is the target class type itself.
    final PsiType propertyType = relationshipType.isMany(false) ? containerType.createCollectionType(thisClass, targetClassType, null):targetClassType;
    ensurePropertyExists(getManipulatorTarget().getClazz().getValue(), attributeName, propertyType, type,
                         PsiAnnotation.EMPTY_ARRAY);
    return attributeBase;
  }

  public PersistentAttribute addAttribute(String attributeName,
                                          final PsiType type,
                                          final PropertyMemberType propertyMemberType,
                                          Collection<? extends DatabaseColumnInfo> columns) throws IncorrectOperationException {
    final PersistentObjectBase object = getManipulatorTarget();
    final Basic basic = object.getAttributes().addBasic();
    basic.getName().setValue(attributeName);
    final String typeText = type.getCanonicalText();
    // Blob and Clob are matched by canonical type text and get a lob element. Other types,
    // including byte arrays, do not.
    if ("java.sql.Blob".equals(typeText) || "java.sql.Clob".equals(typeText)) {
      basic.getLob().ensureTagExists();
    }

    // Only the first column is mapped. An empty collection leaves the column element untouched.
    if (!columns.isEmpty()) {
      setColumnInfo(basic.getColumn(), columns.iterator().next());
    }
    if (ensureClassExists() == null) {
      return basic;
    }

    ensurePropertyExists(getManipulatorTarget().getClazz().getValue(), attributeName, type, propertyMemberType, PsiAnnotation.EMPTY_ARRAY);

    return basic;
  }

  /**
   * The default table name comes from the entity's table element, or null for non-entities, so the
   * shared helper can omit a redundant table. Length and precision are added only when column
   * properties are generated.
   */
  private void setColumnInfo(Column result, DatabaseColumnInfo column) {
    final String defaultTableName = getManipulatorTarget() instanceof Entity ? ((Entity)getManipulatorTarget()).getTable().getTableName().getValue(): null;
    setColumnInfo(result, column, defaultTableName, isGenerateColumnProperties());
    if (isGenerateColumnProperties()) {
      final int length = column.getLength();
      final int precision = column.getPrecision();
      // 255 is the JPA default column length, so it is omitted like 0 or negative values. Example:
      // 255 or 0 writes nothing, while 100 writes length 100.
      if (length > 0 && length != 255) {
        result.getLength().setValue(length);
      }
      if (precision != 0) {
        result.getPrecision().setValue(precision);
      }
    }
  }

  /**
   * Shared by both manipulators' column writers. The name is always set. The table is set only
   * when it differs from the default, using a null-safe comparison; for example, default "ORDERS"
   * and column table "ORDERS" writes no table. Only false flags are written, because true matches
   * the JPA defaults.
   */
  static void setColumnInfo(final ColumnBase result, final DatabaseColumnInfo column, String defaultTableName, boolean generateColumnProperties) {
    result.getName().setValue(column.getName());
    if (!Comparing.equal(defaultTableName, column.getTable().getName())) {
      result.getTable().setValue(column.getTable().getName());
    }
    if (generateColumnProperties) {
      if (!column.isInsertable()) {
        result.getInsertable().setValue(false);
      }
      if (!column.isNullable()) {
        result.getNullable().setValue(false);
      }
      if (!column.isUpdatable()) {
        result.getUpdatable().setValue(false);
      }
    }
  }

  public PersistentAttribute addIdAttribute(final boolean embeddedId,
                                            final String attributeName,
                                            final PsiType type,
                                            final PropertyMemberType propertyMemberType, Collection<? extends DatabaseColumnInfo> columns) throws IncorrectOperationException {
    final PersistentObjectBase object = getManipulatorTarget();
    // Ids belong only to entity-like objects, which is required by the cast to EntityBase.
    assert object instanceof EntityBase;

    final Id id = ((EntityBase)object).getAttributes().addId();
    id.getName().setValue(attributeName);
    if (!columns.isEmpty()) {
      setColumnInfo(id.getColumn(), columns.iterator().next());
    }

    if (ensureClassExists() == null) {
      return id;
    }

    // Runs only after the id element is named and its first column mapped, so the XML stays
    // complete even if no class exists.
    ensurePropertyExists(getManipulatorTarget().getClazz().getValue(), attributeName, type, propertyMemberType, PsiAnnotation.EMPTY_ARRAY);

    return id;
  }

  /**
   * The id class is set by its name string, without resolving it to a PsiClass.
   */
  public void setIdClass(final String name) {
    final PersistentObjectBase object = getManipulatorTarget();
    assert object instanceof EntityBase;

    ((EntityBase)object).getIdClass().getClazz().setStringValue(name);
  }

  public void addNamedQuery(final String name, final String text) {
    final PersistentObjectBase object = getManipulatorTarget();
    // Named queries are added only to entities. Each call appends a new element, so duplicate
    // names are not checked.
    assert object instanceof Entity;

    final NamedQuery query = ((Entity)object).addNamedQuery();
    query.getName().setValue(name);
    query.getQuery().setValue(text);
  }

  /**
   * Turns an attribute type and the base action's myInfo into an XML attribute element, then lets
   * the base invokeAction finish the work.
   */
  public static class MyDomAttributeAction extends MyJpaAttributeAction<JpaDomObjectManipulator> {
    public MyDomAttributeAction(final JpaDomObjectManipulator manipulator, AttributeType attributeType) {
      super(manipulator, attributeType);
    }

    public void invokeAction(@NotNull Collection<PsiElement> result) throws IncorrectOperationException {
      final EmbeddableAttributes attributes = getManipulator().getManipulatorTarget().getAttributes();
      // Rule: a container that is not Attributes (for example an embeddable's) accepts only BASIC
      // or TRANSIENT. EMBEDDED_ID, ID and VERSION below cast to Attributes.
      assert attributes instanceof Attributes || myAttributeType == JpaAttributeType.BASIC || myAttributeType == JpaAttributeType.TRANSIENT;

      final AttributeBase attribute;

      if (myAttributeType == JpaAttributeType.BASIC) {
        attribute = attributes.addBasic();
      }
      else if (myAttributeType == JpaAttributeType.EMBEDDED) {
        attribute = attributes.addEmbedded();
      }
      else if (myAttributeType == JpaAttributeType.EMBEDDED_ID) {
        // An embedded id is a single element, so it is fetched from the container rather than
        // added.
        attribute = ((Attributes)attributes).getEmbeddedId();
      }
      else if (myAttributeType == JpaAttributeType.ID) {
        final Id id = ((Attributes)attributes).addId();
        // New ids get a generated-value element created alongside them.
        id.getGeneratedValue().ensureTagExists();
        attribute = id;
      }
      else if (myAttributeType == JpaAttributeType.MANY_TO_MANY) {
        attribute = attributes.addManyToMany();
      }
      else if (myAttributeType == JpaAttributeType.MANY_TO_ONE) {
        attribute = attributes.addManyToOne();
      }
      else if (myAttributeType == JpaAttributeType.ONE_TO_MANY) {
        attribute = attributes.addOneToMany();
      }
      else if (myAttributeType == JpaAttributeType.ONE_TO_ONE) {
        attribute = attributes.addOneToOne();
      }
      else if (myAttributeType == JpaAttributeType.TRANSIENT) {
        attribute = attributes.addTransient();
      }
      else if (myAttributeType == JpaAttributeType.VERSION) {
        attribute = ((Attributes)attributes).addVersion();
      }
      else if (myAttributeType == JpaAttributeType.ELEMENT_COLLECTION) {
        attribute = attributes.addElementCollection();
      }
      else {
        assert false;
        attribute = null;
      }

      attribute.getName().setValue(myInfo.name);
      // Only relationship types get a target entity. A resolvable class is stored as a class;
      // otherwise the type's canonical text is stored as a string.
      if (getRelationshipType() != null) {
        final PsiType type = PersistenceCommonUtil.getTargetEntityType(myInfo.type);
        final PsiClass psiClass = type instanceof PsiClassType ? ((PsiClassType)type).resolve():null;
        if (psiClass != null) {
          //noinspection unchecked
          ((RelationAttributeBase)attribute).getTargetEntityClass().setValue(psiClass);
        }
        else if (type != null) {
          //noinspection unchecked
          ((RelationAttributeBase)attribute).getTargetEntityClass().setStringValue(type.getCanonicalText());  
        }
        // mappedBy and the inverse flag are applied through the relationship manipulator
        // registered for the new element. Nothing is applied if none is registered.
        final PersistentRelationshipAttributeManipulator manipulator = PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(attribute, PersistentRelationshipAttributeManipulator.class);
        if (manipulator != null) {
          //noinspection unchecked
          manipulator.setMappedByAndInverse(myInfo.targetAttribute, myInfo.inverse);
        }
      }

      // The base action runs last, after the XML element is fully populated.
      super.invokeAction(result);
    }
  }
}
