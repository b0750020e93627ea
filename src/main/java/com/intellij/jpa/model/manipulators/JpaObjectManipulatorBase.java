/*
 * Supplies the Java-side work of a persistence manipulator: the class the target maps, the
 * elements an edit touches, and the properties (a field, optional accessors and annotations) that
 * attribute creation and id classes need. getCreateActions builds one MyJpaAttributeAction per
 * allowed attribute kind through the subclass factory. Each action reads the data context in
 * update, asks the user for the attribute in preInvoke, then in invokeAction resolves the class
 * and calls ensurePropertyExists with whatever createAnnotations returns. The
 * generate-column-properties flag is only stored here, behind its getter and setter.
 */
package com.intellij.jpa.model.manipulators;

import com.intellij.javaee.model.common.persistence.mapping.AttributeType;
import com.intellij.javaee.model.common.persistence.mapping.JpaAttributeType;
import com.intellij.jpa.JpaMessages;
import com.intellij.persistence.PersistenceDataKeys;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentEmbeddable;
import com.intellij.persistence.model.PersistentEntityBase;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.persistence.model.RelationshipType;
import com.intellij.persistence.model.manipulators.AbstractPersistenceAction;
import com.intellij.persistence.model.manipulators.AbstractPersistenceManipulator;
import com.intellij.persistence.model.manipulators.PersistenceAction;
import com.intellij.persistence.model.manipulators.PersistentObjectManipulator;
import com.intellij.persistence.model.manipulators.UserResponse;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifierList;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Base of the JPA persistent object manipulators: the Java side (class, properties) and the
 * "new attribute" actions shared by the annotation and orm.xml manipulators.
 */
public abstract class JpaObjectManipulatorBase<T extends PersistentObject> extends AbstractPersistenceManipulator<T>
  implements PersistentObjectManipulator<T> {
  private boolean myGenerateColumnProperties;

  protected JpaObjectManipulatorBase(T target) {
    super(target);
  }

  /**
   * Subclass factory, called once per allowed kind by getCreateActions, so each manipulator can
   * hand out its own action subclass.
   */
  protected abstract MyJpaAttributeAction createNewAttributeAction(AttributeType attributeType);

  /**
   * One action per attribute kind; an embeddable can only hold basic and transient attributes.
   */
  public List<PersistenceAction> getCreateActions() {
    // Kinds come in enum order; an entity gets every kind, while an embeddable gets only BASIC and
    // TRANSIENT.
    final boolean embeddable = getManipulatorTarget() instanceof PersistentEmbeddable;
    final List<PersistenceAction> result = new ArrayList<PersistenceAction>();
    for (JpaAttributeType type : JpaAttributeType.values()) {
      if (!embeddable || type == JpaAttributeType.BASIC || type == JpaAttributeType.TRANSIENT) {
        result.add(createNewAttributeAction(type));
      }
    }
    return result;
  }

  public PsiClass getManipulatorTargetClass() {
    // Null when the class name does not resolve.
    return getManipulatorTarget().getClazz().getValue();
  }

  public boolean isGenerateColumnProperties() {
    return myGenerateColumnProperties;
  }

  public void setGenerateColumnProperties(final boolean generateColumnProperties) {
    myGenerateColumnProperties = generateColumnProperties;
  }

  public void addAffectedElements(final List<PsiElement> affectedElements) {
    // addIfNotNull skips nulls, so an unresolved class or a missing identifying element adds
    // nothing.
    ContainerUtil.addIfNotNull(getManipulatorTarget().getIdentifyingPsiElement(), affectedElements);
    ContainerUtil.addIfNotNull(getManipulatorTargetClass(), affectedElements);
  }

  /**
   * @return the class of the target, or null when its name does not resolve
   */
  public PsiClass ensureClassExists() throws IncorrectOperationException {
    return getManipulatorTargetClass();
  }

  /**
   * Gives the entity's id class a property for each id attribute it does not have yet.
   */
  public void ensureIdClassExists(final List<PersistentAttribute> idAttributes) throws IncorrectOperationException {
    final T target = getManipulatorTarget();
    // Only entity-like targets carry an id class; any other target, or an id class that does not
    // resolve, ends the method here.
    final PsiClass idClass = target instanceof PersistentEntityBase ? ((PersistentEntityBase)target).getIdClassValue().getValue() : null;
    if (idClass == null) return;
    for (PersistentAttribute attribute : idAttributes) {
      final String name = attribute.getName().getValue();
      // Attributes without a name or type are skipped; the id class gets plain fields with no
      // annotations, and existing fields are left as they are.
      if (name != null && attribute.getPsiType() != null) {
        ensurePropertyExists(idClass, name, attribute.getPsiType(), PropertyMemberType.FIELD, PsiAnnotation.EMPTY_ARRAY);
      }
    }
  }

  /**
   * Finds or adds the field named name and, unless the access is by field, its getter and setter;
   * the annotations go on the field (field access) or on the getter, replacing ones of the same
   * name.
   *
   * @return the annotated member
   */
  protected static PsiMember ensurePropertyExists(final PsiClass psiClass,
                                                  final String name,
                                                  final com.intellij.psi.PsiType type,
                                                  final PropertyMemberType accessType,
                                                  final PsiAnnotation[] annotations) throws IncorrectOperationException {
    final PsiElementFactory factory = JavaPsiFacade.getInstance(psiClass.getProject()).getElementFactory();
    // The false flag limits the search to this class, so a field with the same name that is only
    // inherited still gets a new field here.
    PsiField field = psiClass.findFieldByName(name, false);
    if (field == null) {
      // add returns the inserted copy, not the prototype, which is why its result is kept for the
      // getter and setter below.
      field = (PsiField)psiClass.add(factory.createField(name, type));
    }
    PsiMember member = field;
    if (accessType != PropertyMemberType.FIELD) {
      PsiMethod getter = PropertyUtil.findPropertyGetter(psiClass, name, false, false);
      if (getter == null) {
        // Generated from the field, so the getter's type matches the field's.
        getter = (PsiMethod)psiClass.add(PropertyUtil.generateGetterPrototype(field));
      }
      // The setter is only added when missing; its result is not kept because annotations never go
      // on it.
      if (PropertyUtil.findPropertySetter(psiClass, name, false, false) == null) {
        psiClass.add(PropertyUtil.generateSetterPrototype(field));
      }
      member = getter;
    }
    final PsiModifierList modifierList = member.getModifierList();
    if (modifierList != null) {
      for (PsiAnnotation annotation : annotations) {
        // Matching by qualified name keeps at most one annotation of each name on the member.
        final PsiAnnotation existing = modifierList.findAnnotation(annotation.getQualifiedName());
        if (existing != null) {
          existing.replace(annotation);
        }
        else {
          // A null anchor inserts the annotation as the first child of the modifier list.
          modifierList.addAfter(annotation, null);
        }
      }
    }
    // Turns fully qualified names in the member, for example those of the new annotations, into
    // short names with imports.
    JavaCodeStyleManager.getInstance(psiClass.getProject()).shortenClassReferences(member);
    return member;
  }

  /**
   * Asks for the new attribute (preInvoke), then adds its property with the annotations of its
   * kind to the target's class.
   */
  public static class MyJpaAttributeAction<M extends JpaObjectManipulatorBase> extends AbstractPersistenceAction<M> {
    protected final AttributeType myAttributeType;
    /**
     * Null until preInvoke gets an answer; invokeAction reads it, so preInvoke must succeed first.
     */
    protected UserResponse.AttributeInfo myInfo;
    /**
     * Facet and unit come from the most recent update and may be null.
     */
    protected PersistenceFacet myFacet;
    protected PersistencePackage myUnit;

    public MyJpaAttributeAction(final M manipulator, final AttributeType attributeType) {
      super(manipulator, JpaMessages.message("action.name.create.attribute", attributeType), JpaMessages.message("persistence.attribute.type"), null);
      myAttributeType = attributeType;
    }

    public int getGroupId() {
      // Every attribute kind returns the same group id.
      return 50;
    }

    public RelationshipType getRelationshipType() {
      return myAttributeType.getRelationshipType();
    }

    public void update(final AnActionEvent e) {
      super.update(e);
      // Refreshed on each update, so preInvoke sees the context of the last update.
      myFacet = PersistenceDataKeys.PERSISTENCE_FACET.getData(e.getDataContext());
      myUnit = PersistenceDataKeys.PERSISTENCE_UNIT.getData(e.getDataContext());
    }

    public boolean preInvoke(final UserResponse response) {
      final PersistentObject object = (PersistentObject)getManipulator().getManipulatorTarget();
      // Without a facet no validator is passed; a null answer makes preInvoke return false, and
      // the action goes no further.
      myInfo = response.getAttributeName(object, myAttributeType, getRelationshipType(),
                                         myFacet == null ? null : myFacet.getModelValidator(myUnit),
                                         getPresentation().getText(), null);
      return myInfo != null;
    }

    public void addAffectedElements(@NotNull final Collection<PsiElement> affectedElements) {
      // The manipulator takes a List: a List is passed as it is, any other collection as an
      // ArrayList copy.
      getManipulator().addAffectedElements(affectedElements instanceof List ? (List<PsiElement>)affectedElements : new ArrayList<PsiElement>(affectedElements));
    }

    public void invokeAction(@NotNull final Collection<PsiElement> result) throws IncorrectOperationException {
      final PsiClass psiClass = getManipulator().ensureClassExists();
      // An unresolved class or an answer without a type adds nothing to result.
      if (psiClass == null || myInfo.type == null) return;
      result.add(ensurePropertyExists(psiClass, myInfo.name, myInfo.type,
                                      myInfo.fieldAccess ? PropertyMemberType.FIELD : PropertyMemberType.GETTER,
                                      createAnnotations(psiClass)));
    }

    protected PsiAnnotation[] createAnnotations(final PsiClass context) throws IncorrectOperationException {
      // Adds no annotations by default; subclasses override this for their attribute kind.
      return PsiAnnotation.EMPTY_ARRAY;
    }
  }
}
