/*
 * The annotation-side entity bean element, registered through its class meta under the Java EE
 * environment key. It has no defining annotation. Every bean-specific property returns either an
 * empty list or the shared null value, so those properties carry nothing from this side.
 */
package com.intellij.javaee.model.annotations.ejb;

import com.intellij.jam.JamClassAttributeElement;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.javaee.model.annotations.AnnotationGenericValue;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.common.ejb.Query;
import com.intellij.javaee.model.common.ejb.SecurityRoleRef;
import com.intellij.javaee.model.enums.CmpVersion;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementRef;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.GenericValue;

import java.util.Collections;
import java.util.List;

/**
 * The annotation model of the class of an entity bean. Entity beans are declared in the deployment descriptor only (there is no
 * annotation for them), so this element holds only what annotations add to the class: its environment (injected references) and
 * security settings.
 */
public abstract class EntityBeanImpl extends EnterpriseBeanImpl implements EntityBean {
  /**
   * Meta under the EJB archetype, keyed as the "EntityBean" subkey of the environment key;
   * getClassMeta returns it.
   */
  public static final JamClassMeta<EntityBeanImpl> ENTITY_META =
    new JamClassMeta<EntityBeanImpl>(EJB_META_ARCHETYPE, EntityBeanImpl.class, JAVAEE_ENVIRONMENT_KEY.subKey("EntityBean"));

  public EntityBeanImpl(PsiClass psiClass) {
    super(psiClass);
  }

  protected JamClassMeta<?> getClassMeta() {
    return ENTITY_META;
  }

  protected PsiElementRef<PsiAnnotation> getAnnoRef() {
    // A reference to no annotation, because no annotation declares an entity bean.
    return PsiElementRef.real(null);
  }

  public List<JamClassAttributeElement> getClassInterceptors() {
    return Collections.emptyList();
  }

  public List<GenericValue<PsiClass>> getBusinessInterfaces() {
    return Collections.emptyList();
  }

  public GenericValue<PsiMethod> getTimeoutMethodValue() {
    // Returns the shared null value instead of null, so callers can call getValue on the result
    // without a null check first.
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<PersistenceType> getPersistenceType() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<PsiClass> getPrimKeyClass() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<Boolean> getReentrant() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<CmpVersion> getCmpVersion() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<String> getAbstractSchemaName() {
    return AnnotationGenericValue.nullInstance();
  }

  public GenericValue<CmpField> getPrimkeyField() {
    return AnnotationGenericValue.nullInstance();
  }

  public List<? extends CmpField> getCmpFields() {
    return Collections.emptyList();
  }

  public List<? extends CmrField> getCmrFields() {
    return Collections.emptyList();
  }

  public List<? extends Query> getQueries() {
    return Collections.emptyList();
  }
}
