/*
 * Edits a JPA persistent class by rewriting annotations in its Java source: the entity table, the
 * id class, named queries, and new basic, id, embedded and relationship attributes. Each edit
 * method first resolves its target through getManipulatorTarget, which rebuilds the JAM element
 * from a lazy smart pointer when the cached one is no longer valid. The attribute-adding methods
 * build annotation text with AnnotationTextUtil and pass it to createAttributeInternal, which
 * parses it, has ensurePropertyExists create the field or property, and wraps the member as a JAM
 * attribute. setAnnotationParameter is the shared helper that writes one annotation member only
 * when its value differs from a given default.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.codeInsight.AnnotationUtil;
import com.intellij.jam.JamElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.CascadeTypeMode;
import com.intellij.javaee.model.common.persistence.mapping.EntityBase;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.javaee.model.xml.persistence.mapping.FetchType;
import com.intellij.javaee.util.AnnotationManipulator;
import com.intellij.javaee.util.AnnotationTextUtil;
import com.intellij.jpa.model.annotations.mapping.EntityImpl;
import com.intellij.jpa.model.annotations.mapping.JamAttributeBase;
import com.intellij.jpa.model.annotations.mapping.PersistentObjectImpl;
import com.intellij.openapi.util.Comparing;
import com.intellij.persistence.PersistenceHelper;
import com.intellij.persistence.database.DatabaseColumnInfo;
import com.intellij.persistence.database.DatabaseTableInfo;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEmbeddedAttribute;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentRelationshipAttribute;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.util.JavaContainerType;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiType;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.ref.AnnotationChildLink;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import gnu.trove.THashSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.jetbrains.annotations.NotNull;

public class JpaAnnoObjectManipulator extends JpaObjectManipulatorBase<PersistentObjectImpl> {
  /**
   * Smart pointer to the target's class, kept so the class can still be found after PSI edits
   * invalidate the JAM element passed to the constructor.
   */
  private final SmartPsiElementPointer<PsiClass> myLazyPointer;
  /**
   * JAM metadata of the original target, used together with myLazyPointer to rebuild an equivalent
   * element for the same class.
   */
  private JamClassMeta<? extends PersistentObjectImpl> myMeta;

  /**
   * The target must already resolve to a PsiClass; the assertion fails for a target without one.
   */
  public JpaAnnoObjectManipulator(PersistentObjectImpl target) {
    super(target);
    PsiClass anClass = target.getClazz().getValue();
    assert anClass != null;
    myLazyPointer = SmartPointerManager.getInstance(anClass.getProject()).createLazyPointer(anClass);
    myMeta = target.getJamMeta();
  }

  @Override
  protected MyJpaAttributeAction<JpaAnnoObjectManipulator> createNewAttributeAction(final AttributeType type) {
    return new MyAnnoAttributeAction(this, type);
  }

  /**
   * Returns the cached element while it is valid; otherwise it creates a fresh JAM element of the
   * same meta for the class behind the pointer. Earlier edits in this class can invalidate the
   * cached element, so every edit method calls this first.
   */
  @Override
  public PersistentObjectImpl getManipulatorTarget() {
    PersistentObjectImpl impl = super.getManipulatorTarget();
    if (impl.isValid()) {
      return impl;
    }
    PsiClass psiClass = myLazyPointer.getElement();
    // The pointer is expected to survive the edits; a deleted class trips this assertion.
    assert psiClass != null;
    return getClassJamElement(myMeta, psiClass);
  }

  @Override
  public PsiClass getManipulatorTargetClass() {
    return myLazyPointer.getElement();
  }

  @Override
  public void setTable(final DatabaseTableInfo tableInfo) throws IncorrectOperationException {
    final PersistentObjectImpl target = getManipulatorTarget();
    assert target instanceof EntityImpl;
    final EntityImpl entity = (EntityImpl) target;
    PsiClass psiClass = target.getPsiClass();
    if (!Comparing.strEqual(tableInfo.getName(), entity.getName().getValue(), false)) {
      PsiAnnotation annotation =
        AnnotationChildLink.createRef(psiClass, "javax.persistence.Table").ensurePsiElementExists();
      // The defaults are null, so each member is skipped only when its quoted text is null.
      // Otherwise it is written, overwriting any existing value.
      setAnnotationParameter(annotation, "name", AnnotationTextUtil.quote(tableInfo.getName()), null);
      setAnnotationParameter(annotation, "schema", AnnotationTextUtil.quote(tableInfo.getSchema()), null);
      setAnnotationParameter(annotation, "catalog", AnnotationTextUtil.quote(tableInfo.getCatalog()), null);

    }
  }

  public static void setAnnotationParameter(final PsiAnnotation annotation, final String nameParam, final String value, final String defValue) {
    if (Comparing.equal(value, defValue)) return;
    // Parsing in the context of the target annotation lets names in the value, such as enum
    // constants or class literals, resolve as they would at the real location.
    final PsiAnnotationMemberValue psiValue =
        JavaPsiFacade.getElementFactory(annotation.getProject()).createAnnotationFromText("@A(" + value + ")", annotation)
          .getParameterList().getAttributes()[0].getValue();
      annotation.setDeclaredAttributeValue(nameParam, psiValue);
    }

  @Override
  public PersistentEmbeddedAttribute addEmbeddedAttribute(final PersistentEmbeddable embeddable, final String attributeName,
                                                          final PropertyMemberType accessMode) throws IncorrectOperationException {
    final PersistentObjectImpl target = getManipulatorTarget();
    PsiClass curClass = target.getPsiClass();
    assert curClass != null;

    final PersistentObjectManipulator<PersistentEmbeddable> manipulator =
      PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(embeddable, PersistentObjectManipulator.class);

    final PsiClass embeddableClass;
    if (manipulator == null || (embeddableClass = manipulator.ensureClassExists()) == null) {
      throw new AssertionError();
    }


    final String annotationText = AnnotationTextUtil.createAnnotationText(curClass, JpaAttributeType.EMBEDDED.getAttributeAnnotation(), true, null);
    assert annotationText != null;

    // The attribute type is a plain class type built from the embeddable class, so no collection
    // wrapping applies here.
    final PsiType type = JavaPsiFacade.getInstance(curClass.getProject()).getElementFactory().createType(embeddableClass);
    return (PersistentEmbeddedAttribute) createAttributeInternal(curClass.getManager(), JpaAttributeType.EMBEDDED, attributeName, accessMode,
                                                                 type,
                                                                 annotationText);
  }

  /**
   * Adds a relationship attribute pointing to entity. It builds the property type, the cascade,
   * fetch, mappedBy, optional and targetEntity members, then creates the member through
   * createAttributeInternal.
   */
  @Override
  public PersistentRelationshipAttribute addRelationshipAttribute(final PersistentEntityBase entity, final RelationshipType relationshipType, final JavaContainerType containerType,
                                                                  final String attributeName,
                                                                  final String targetAttributeName,
                                                                  final boolean inverse,
                                                                  final boolean optional,
                                                                  final String fetchType,
                                                                  final Collection<String> cascadeVariants,
                                                                  final PropertyMemberType accessMode) throws IncorrectOperationException {
    final PersistentObjectImpl thisEntity = getManipulatorTarget();
    // True for a self-reference whose attribute names itself as the target; such an attribute
    // always gets mappedBy below, even when inverse is false.
    final boolean sameAttr = thisEntity == entity && attributeName.equals(targetAttributeName);
    final PsiClass curClass = thisEntity.getPsiClass();
    assert curClass != null;

    final PersistentObjectManipulator<PersistentEntityBase> manipulator =
      PersistenceHelper.getHelper().getManipulatorsRegistry().getManipulator(entity, PersistentObjectManipulator.class);
    assert manipulator != null : "target entity manipulator null";

    final PsiClass entityClass = manipulator.ensureClassExists();
    assert entityClass != null : "target entity class null";

    final PsiClassType entityClassType = JavaPsiFacade.getInstance(curClass.getProject()).getElementFactory().createType(entityClass);
    // When the relationship type reports a many side, the property type is a collection of the
    // target entity built by containerType; otherwise it is the entity type itself.
    final PsiType propertyType = relationshipType.isMany(false) ? containerType.createCollectionType(curClass, entityClassType, null) : entityClassType;

    // Cascade display names from the caller are mapped to enum constant names. Unknown names are
    // ignored and duplicates collapse in the set, so the array's order is not fixed.
    final THashSet<String> cascades = new THashSet<String>();
    for (CascadeTypeMode cascadeTypeMode : CascadeTypeMode.values()) {
      if (cascadeVariants.contains(cascadeTypeMode.getDisplayName())) {
        cascades.add(cascadeTypeMode.name());
      }
    }

    // The fetch display name is matched against FetchType. A null or unmatched name leaves fetch
    // null, so no fetch member is written.
    FetchType fetch = null;
    if (fetchType != null) {
      for (FetchType type : FetchType.values()) {
        if (type.getDisplayName().equals(fetchType)) {
          fetch = type;
          break;
        }
      }
    }

    final String mappedBy = sameAttr || inverse ? targetAttributeName : null;

    // Each cascade name gets the javax.persistence.CascadeType. prefix, for example PERSIST
    // becomes javax.persistence.CascadeType.PERSIST inside an array initializer.
    final String cascadesString = AnnotationTextUtil.createStringArrayInitializer(cascades, new String[]{"javax.persistence.CascadeType.", ""});
    final String fetchString = fetch == null ? null : "javax.persistence.FetchType." + fetch.name();
    final String entityClassName = entityClass.getQualifiedName();
    final String targetEntityString = entityClassName + ".class";
    // The third element of each argument triple below is the member's default text. targetEntity
    // gets the class literal as its default when the property type text already contains the
    // entity name, for example java.util.List<a.b.Order> for a.b.Order, and null otherwise.
    final String targetEntityDefString = propertyType.getCanonicalText().contains(entityClassName) ? targetEntityString : null;

    final AttributeType attributeType;
    final String[] annotationArguments;
    switch (relationshipType) {
      case MANY_TO_MANY:
        attributeType = JpaAttributeType.MANY_TO_MANY;
        annotationArguments = new String[]{"cascade", cascadesString, null,
        "fetch", fetchString, null,
        "mappedBy", AnnotationTextUtil.quote(mappedBy), null,
        "targetEntity", targetEntityString, targetEntityDefString};
        break;
      case MANY_TO_ONE:
        attributeType = JpaAttributeType.MANY_TO_ONE;
        // Many-to-one has no mappedBy member; optional is given with true as its default text.
        annotationArguments = new String[]{"cascade", cascadesString, null,
        "fetch", fetchString, null,
        "optional", String.valueOf(optional), String.valueOf(true),
        "targetEntity", targetEntityString, targetEntityDefString};
        break;
      case ONE_TO_MANY:
        attributeType = JpaAttributeType.ONE_TO_MANY;
        annotationArguments = new String[]{"cascade", cascadesString, null,
        "fetch", fetchString, null,
        "mappedBy", AnnotationTextUtil.quote(mappedBy), null,
        "targetEntity", targetEntityString, targetEntityDefString};
        break;
      case ONE_TO_ONE:
        attributeType = JpaAttributeType.ONE_TO_ONE;
        // One-to-one is the only case that takes both mappedBy and optional.
        annotationArguments = new String[]{"cascade", cascadesString, null,
        "fetch", fetchString, null,
        "mappedBy", AnnotationTextUtil.quote(mappedBy), null,
        "optional", String.valueOf(optional), String.valueOf(true),
        "targetEntity", targetEntityString, targetEntityDefString};
        break;
      default:
        // Any relationship type without a case above is rejected with an AssertionError.
        throw new AssertionError();
    }

    final String annotationText = AnnotationTextUtil.createAnnotationText(curClass, attributeType.getAttributeAnnotation(), true, null, annotationArguments);
    assert annotationText != null;

    return (PersistentRelationshipAttribute)createAttributeInternal(curClass.getManager(), attributeType, attributeName, accessMode, propertyType,
                                                                    annotationText);
  }

  @Override
  public PersistentAttribute addAttribute(final String attributeName,
                                          final PsiType attributeType,
                                          final PropertyMemberType accessType,
                                          final Collection<? extends DatabaseColumnInfo> columns) throws IncorrectOperationException {
    final PersistentObjectImpl target = getManipulatorTarget();
    PsiClass curClass = target.getPsiClass();
    assert curClass != null;

    final String annotationText = AnnotationTextUtil.createAnnotationText(curClass, JpaAttributeType.BASIC.getAttributeAnnotation(), true, null);
    assert annotationText != null;

    final String typeText = attributeType.getCanonicalText();
    // Only the exact canonical types java.sql.Blob and java.sql.Clob also get
    // @javax.persistence.Lob; for example, java.lang.String gets @Basic alone.
    final String[] annotationTexts = !"java.sql.Blob".equals(typeText) && !"java.sql.Clob".equals(typeText) ? new String[]{annotationText}: new String[]{annotationText, "@javax.persistence.Lob"};
    final PersistentAttribute attribute =
      createAttributeInternal(curClass.getManager(), JpaAttributeType.BASIC, attributeName, accessType, attributeType, annotationTexts);
    // Only the first column is used. An empty collection leaves the attribute without @Column.
    if (!columns.isEmpty()) {
      setColumn(attribute, columns.iterator().next());
    }
    return attribute;
  }

  @Override
  public PersistentAttribute addIdAttribute(final boolean compositeId, final String attributeName, final PsiType attributeType, final PropertyMemberType accessType, final Collection<? extends DatabaseColumnInfo> columns) throws IncorrectOperationException {
    assert (getManipulatorTarget() instanceof EntityBase);
    final PsiClass curClass = getManipulatorTarget().getPsiClass();
    assert curClass != null;

    final String annotationText = AnnotationTextUtil.createAnnotationText(curClass, JpaAttributeType.ID.getAttributeAnnotation(), true, null);
    assert annotationText != null;

    final PersistentAttribute attribute = createAttributeInternal(curClass.getManager(), JpaAttributeType.ID, attributeName, accessType, attributeType, annotationText);
    if (!columns.isEmpty()) {
      setColumn(attribute, columns.iterator().next());
    }
    return attribute;
  }

  private void setColumn(final PersistentAttribute attribute, final DatabaseColumnInfo columnInfo) throws IncorrectOperationException {
    // The entity's own table name serves as the default table. For targets that are not EntityImpl
    // it is null, so any column table differing from null is written.
    final String defaultTableName = getManipulatorTarget() instanceof EntityImpl ? ((EntityImpl) getManipulatorTarget()).getTable().getTableName().getValue() : null;
    final PsiMember psiMember = attribute.getPsiMember();
    assert psiMember != null;
    final PsiAnnotation annotation = AnnotationChildLink.createRef(psiMember, "javax.persistence.Column").ensurePsiElementExists();
    setAnnotationParameter(annotation, "name", AnnotationTextUtil.quote(columnInfo.getName()), null);

    final String tableName = columnInfo.getTable().getName();
    // The table member is written only when the column's table differs from the entity table,
    // compared case-insensitively. For example, table ORDERS against entity table orders writes
    // nothing.
    if (!Comparing.strEqual(tableName, defaultTableName, false)) {
      setAnnotationParameter(annotation, "table", AnnotationTextUtil.quote(tableName), AnnotationTextUtil.quote(defaultTableName));
    }

    // Nullability, insertability, updatability, length and precision are written only when the
    // base class setting isGenerateColumnProperties is on. Their null defaults mean each value is
    // always written then.
    if (isGenerateColumnProperties()) {
      setAnnotationParameter(annotation, "nullable", String.valueOf(columnInfo.isNullable()), null);
      setAnnotationParameter(annotation, "insertable", String.valueOf(columnInfo.isInsertable()), null);
      setAnnotationParameter(annotation, "updatable", String.valueOf(columnInfo.isUpdatable()), null);

      setAnnotationParameter(annotation, "length", String.valueOf(columnInfo.getLength()), null);
      setAnnotationParameter(annotation, "precision", String.valueOf(columnInfo.getPrecision()), null);
    }

    // If no member ended up being set, the empty @Column is removed rather than left bare on the
    // member.
    if (annotation.getParameterList().getAttributes().length == 0) {
      annotation.delete();
    }
  }

  @Override
  public void setIdClass(final String qualifiedName) throws IncorrectOperationException {
    final PersistentObjectImpl target = getManipulatorTarget();
    assert target instanceof PersistentEntity;
    EntityImpl entity = (EntityImpl) target;
    final PsiClass psiClass = entity.getClazz().getValue();
    assert psiClass != null;
    final PsiElementRef<PsiAnnotation> ref = AnnotationChildLink.createRef(psiClass, "javax.persistence.IdClass");
    if (qualifiedName == null) {
      final PsiAnnotation anno = ref.getPsiElement();
      if (anno != null) {
        anno.delete();
      }
    }
    else {
      PsiAnnotation annotation = ref.ensurePsiElementExists();
      setAnnotationParameter(annotation, "value", qualifiedName +".class", null);
    }
  }

  @Override
  public void addNamedQuery(final String queryName, final String queryText) throws IncorrectOperationException {
    final PersistentObjectImpl target = getManipulatorTarget();
    assert target instanceof PersistentEntity;
    PsiElement context = target.getIdentifyingPsiElement();
    final String annoText = AnnotationTextUtil.createAnnotationText(context, "javax.persistence.NamedQuery", false, null, 
                                                                    "name", AnnotationTextUtil.quote(queryName), null,
                                                                    "query", AnnotationTextUtil.quote(queryText), null);
    AnnotationTextUtil.createMultiAnnotation(Collections.singletonList(annoText), getManipulatorTarget().getPsiClass(), 
                                             "javax.persistence.NamedQuery",
                                             "javax.persistence.NamedQueries", AnnotationManipulator.PSI_MANIPULATOR);
  }

  /**
   * Parses each annotation text with no context, then has ensurePropertyExists create or reuse the
   * field or accessor on the class behind the lazy pointer with those annotations. The result is
   * wrapped as a JAM attribute of attributeType.
   */
  private PersistentAttribute createAttributeInternal(final PsiManager manager,
                                                      final AttributeType attributeType,
                                                      final String attributeName,
                                                      final PropertyMemberType accessMode,
                                                      final PsiType type,
                                                      final String...annotationTexts) throws IncorrectOperationException {
    final ArrayList<PsiAnnotation> annos = new ArrayList<PsiAnnotation>();
    for (String annotationText : annotationTexts) {
      annos.add(JavaPsiFacade.getInstance(manager.getProject()).getElementFactory().createAnnotationFromText(annotationText, null));
    }
    PsiMember member = ensurePropertyExists(getManipulatorTargetClass(), attributeName, type, accessMode, annos.toArray(new PsiAnnotation[annos.size()]));
    final String anno = attributeType.getAttributeAnnotation();
    assert anno != null : attributeType;
    // Checks that the annotation defining attributeType is actually present on the member;
    // getMemberJamElement depends on it.
    final PsiAnnotation annotation = AnnotationUtil.findAnnotation(member, anno);
    assert annotation != null : attributeType;
    return getMemberJamElement(attributeType, member);
  }

  /**
   * Builds the attribute element through the first JAM meta registered for the attribute type and
   * casts it to JamAttributeBase.
   */
  private static JamAttributeBase getMemberJamElement(AttributeType attributeType, PsiMember member) {
    final JamAttributeBase result = (JamAttributeBase) attributeType.getJamMetas()[0].createJamElement(PsiElementRef.real(member));
    assert result != null;
    return result;
  }

  /**
   * The result is cast unchecked to whatever T the caller expects, so callers must ask for a type
   * the meta actually produces.
   */
  @NotNull
  public static <T> T getClassJamElement(JamClassMeta<?> meta, PsiClass psiClass) {
    final JamElement result = (JamElement)meta.createJamElement(PsiElementRef.real(psiClass));
    assert result != null;
    //noinspection unchecked
    return (T) result;
  }

  /**
   * Attribute action that supplies the annotations for a new attribute of myAttributeType, using
   * the options held in myInfo.
   */
  public static class MyAnnoAttributeAction extends JpaObjectManipulatorBase.MyJpaAttributeAction<JpaAnnoObjectManipulator> {


    public MyAnnoAttributeAction(final JpaAnnoObjectManipulator manipulator, final AttributeType attributeType) {
      super(manipulator, attributeType);
    }

    @Override
    protected PsiAnnotation[] createAnnotations(final PsiClass context) throws IncorrectOperationException {
      String[] annotationParameters;
      // mappedBy goes only on many-to-many, one-to-many and one-to-one attributes marked inverse,
      // matching addRelationshipAttribute, where many-to-one never carries mappedBy.
      if (myAttributeType == JpaAttributeType.MANY_TO_MANY ||
          myAttributeType == JpaAttributeType.ONE_TO_MANY ||
          myAttributeType == JpaAttributeType.ONE_TO_ONE) {
        if (myInfo.inverse) {
          annotationParameters = new String[]{
          "mappedBy", AnnotationTextUtil.quote(myInfo.targetAttribute), null};
        }
        else {
          annotationParameters = ArrayUtil.EMPTY_STRING_ARRAY;
        }
      } else {
        annotationParameters = ArrayUtil.EMPTY_STRING_ARRAY;
      }
      final String annotationText = AnnotationTextUtil.createAnnotationText(context, myAttributeType.getAttributeAnnotation(), true, null, annotationParameters);
      final PsiElementFactory factory = JavaPsiFacade.getInstance(context.getProject()).getElementFactory();
      // The attribute-type annotation text is parsed with no context, as in
      // createAttributeInternal.
      final PsiAnnotation typeAnno = factory.createAnnotationFromText(annotationText, null);
      // An id attribute flagged as generated also gets @GeneratedValue, returned second after the
      // id annotation.
      if (myAttributeType == JpaAttributeType.ID && myInfo.generated) {
        final String generatedAnno = AnnotationTextUtil
          .createAnnotationText(context, "javax.persistence.GeneratedValue", true, null);
        return new PsiAnnotation[]{ typeAnno, factory.createAnnotationFromText(generatedAnno, null)};
      }
      return new PsiAnnotation[]{ typeAnno};
    }

  }

}
