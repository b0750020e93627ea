/*
 * Keeps the Java accessors of container-managed relationship fields in line with edits to an EJB
 * relation. updateRelation handles each of the two roles in turn. For a role, it first finds the
 * current getters and setters in the bean class and the local interface, using the role's old
 * field name and type. It then deletes them, or renames them, changes their types and moves them
 * to another bean, to match the edited copy. Finally it has CmrFieldUpdater regenerate them. The
 * edited values are copied into the relation only after both roles are done, because the accessor
 * lookup depends on the old values.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.CommonModelManager;
import com.intellij.javaee.JavaeeUtil;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.xml.ejb.CmrField;
import com.intellij.javaee.model.xml.ejb.EjbRelation;
import com.intellij.javaee.model.xml.ejb.EjbRelationshipRole;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;
import com.intellij.util.Consumer;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public class EjbRelationUtil {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.ejb.EjbRelationUtil");

  /**
   * Resolves the entity bean named as the role's relationship source. Null when that reference
   * does not resolve.
   */
  @Nullable
  public static EntityBean findEntityBeanByName(EjbRelationshipRole role) {
    return role.getRelationshipRoleSource().getEntityBean().getValue();
  }

  /**
   * Gives an empty set unless the role has a source bean, a non-empty CMR field name and a
   * resolvable field type. All three are needed to match accessors by signature.
   */
  private static Collection<PsiMethod> getAccessors(EjbRelationshipRole role, boolean isGetter) {
    EntityBean sourceEjb = findEntityBeanByName( role );
    if (sourceEjb != null) {
      CmrField cmrField = role.getCmrField();
      String name = cmrField.getCmrFieldName().getValue();
      if (!StringUtil.isEmpty(name)) {
        PsiType type = EjbUtil.findType(cmrField);
        if (type != null) return getAccessors(sourceEjb, name, type, isGetter);
      }
    }
    return Collections.emptySet();
  }

  /**
   * The getter and setter flags are passed to CmrFieldUpdater to say whether each accessor should
   * be present on the new field's bean.
   */
  private static void updateRelationshipRole( EjbRelationshipRole role, EjbRelationshipRole dataHolder, boolean getter, boolean setter) {
    // These lookups must run before anything is changed, while the role still carries the old name
    // and type; later steps act on the methods found here.
    Collection<PsiMethod> getterMethods = getAccessors(role, true);
    Collection<PsiMethod> setterMethods = getAccessors(role, false);

    CmrField oldField = role.getCmrField();
    CmrField newField = dataHolder.getCmrField();

    String newFieldName = newField.getCmrFieldName().getValue();
    // An empty new name deletes every found accessor and skips the rest, so nothing is renamed,
    // retyped or regenerated.
    if (StringUtil.isEmpty(newFieldName)) { // the field is deleted
      deleteAll(getterMethods);
      deleteAll(setterMethods);
      return;
    }
    if (!StringUtil.isEmpty(newFieldName)) {
      renameAccessors(getterMethods, setterMethods, newFieldName);
    }

    // Setter parameters and getter return types change only when the old and new field types
    // differ; the swap is skipped when the new type cannot be resolved.
    PsiType oldType = EjbUtil.findType(oldField);
    PsiType newType = EjbUtil.findType(newField);
    EntityBean oldEjb = findEntityBeanByName(role);
    if (oldEjb != null) {
      PsiClass oldLocal = oldEjb.getLocal().getValue();
      PsiClass oldEjbClass = oldEjb.getEjbClass().getValue();
      if ( !Comparing.equal( oldType, newType ) ) {
        changeParameter(setterMethods, oldLocal, newType);
        changeReturnType(getterMethods, oldLocal, newType);
        changeParameter( setterMethods, oldEjbClass, newType );
        changeReturnType( getterMethods, oldEjbClass, newType );
      }

      // When the edited role points to a different source bean, each accessor is moved from the
      // old bean's class and local interface to the new one's. If the target class is missing, the
      // method is only deleted.
      EntityBean ejb = findEntityBeanByName( dataHolder );
      if ( ejb != null && ejb != oldEjb) {
        PsiClass newEjbClass = ejb.getEjbClass().getValue();
        PsiClass newLocal = ejb.getLocal().getValue();

        moveMethod(getterMethods, oldEjbClass, newEjbClass);
        moveMethod(getterMethods, oldLocal, newLocal);

        moveMethod(setterMethods, oldLocal, newLocal);
        moveMethod(setterMethods, oldEjbClass, newEjbClass);
      }
    }

    // Looks up the XML entity bean that owns the new field; without one, the accessors are not
    // regenerated.
    com.intellij.javaee.model.xml.ejb.EntityBean sourceEjb =
      (com.intellij.javaee.model.xml.ejb.EntityBean)CommonModelManager.getInstance().getDomElement(EjbUtil.getEntityBean(newField));
    if (sourceEjb == null) return;
    try {
      // Each updater call is made for the bean class and then the local interface. The first
      // IncorrectOperationException stops the remaining calls and is logged.
      CmrFieldUpdater updater = new CmrFieldUpdater( newField );
      updater.updateGetter( sourceEjb.getEjbClass().getValue(), false, getter );
      updater.updateGetter( sourceEjb.getLocal().getValue(), false, getter );
      updater.updateSetter( sourceEjb.getEjbClass().getValue(), false, setter  );
      updater.updateSetter( sourceEjb.getLocal().getValue(), false, setter );
    }
    catch (IncorrectOperationException e) {
      LOG.error(e);
    }
  }

  /**
   * Only the model element's copyFrom call comes after both roles are updated. If dataHolder were
   * copied in first, the accessor lookups would search for the new name and type and find nothing
   * to rename or move.
   */
  public static void updateRelation( EjbRelation relation, EjbRelation dataHolder, boolean roleGetter1, boolean roleSetter1, boolean roleGetter2, boolean roleSetter2) {
    updateRelationshipRole( relation.getEjbRelationshipRole1(), dataHolder.getEjbRelationshipRole1(), roleGetter1, roleSetter1);
    updateRelationshipRole( relation.getEjbRelationshipRole2(), dataHolder.getEjbRelationshipRole2(), roleGetter2, roleSetter2);
    relation.copyFrom(dataHolder);
  }

  /**
   * A failed deletion is logged and the loop goes on to the next method. The collection is cleared
   * afterwards.
   */
  private static void deleteAll(Collection<PsiMethod> methodsMap) {
    for (PsiMethod psiMethod : methodsMap) {
      try {
        psiMethod.delete();
      }
      catch (IncorrectOperationException e) {
        LOG.error(e);
      }
    }
    methodsMap.clear();
  }

  /**
   * The method is copied into newClass with add and then the original is deleted; a null newClass
   * turns the move into a plain deletion.
   */
  private static void moveMethod(Collection<PsiMethod> getters, PsiClass oldClass, final PsiClass newClass) {
    changeMethod( oldClass, getters, new Consumer<PsiMethod>() {
      public void consume(PsiMethod method) {
        try {
          if (newClass != null) {
            newClass.add(method);
          }
          method.delete();
        }
        catch (IncorrectOperationException e) {
          LOG.error(e);
        }
      }
    });
  }

  /**
   * Only setters with exactly one parameter get the new type. For those, the parameter's type
   * element is replaced.
   */
  private static void changeParameter(Collection<PsiMethod> setters, PsiClass oldClass, final PsiType newType) {
    if (newType != null) {
      changeMethod(oldClass, setters, new Consumer<PsiMethod>() {
        public void consume(PsiMethod method) {
          final PsiParameter[] parameters = method.getParameterList().getParameters();
          if (parameters.length == 1) {
            try {
              parameters[0].getTypeElement()
                .replace(JavaPsiFacade.getInstance(method.getProject()).getElementFactory().createTypeElement(newType));
            }
            catch (IncorrectOperationException e) {
              LOG.error(e);
            }
          }
        }
      });
    }
  }

  /**
   * Applies the consumer only to the first method declared in containingClass, then stops. A null
   * class, or no match, does nothing. Each accessor set holds at most one method per class, so one
   * match is enough.
   */
  private static void changeMethod(PsiClass containingClass, Collection<PsiMethod> setters, Consumer<PsiMethod> consumer) {
    if (containingClass != null) {
      for (PsiMethod method : setters) {
        if (containingClass.equals(method.getContainingClass())) {
          consumer.consume(method);
          return;
        }
      }
    }
  }

  /**
   * Replaces the return type element of the getter declared in oldClass; a null newType leaves the
   * getter unchanged.
   */
  private static void changeReturnType(Collection<PsiMethod> getters, PsiClass oldClass, final PsiType newType) {
    if (newType != null) {
      changeMethod(oldClass, getters, new Consumer<PsiMethod>() {
        public void consume(PsiMethod method) {
          PsiElementFactory elementFactory = JavaPsiFacade.getInstance(method.getProject()).getElementFactory();
          try {
            method.getReturnTypeElement().replace(elementFactory.createTypeElement(newType));
          }
          catch (IncorrectOperationException e) {
            LOG.error(e);
          }
        }
      });
    }
  }

  /**
   * Names come from JavaeeUtil. For a field renamed to "orders", each getter and each setter gets
   * the name it suggests for "orders". The first failure is logged and ends all renaming.
   */
  private static void renameAccessors(final Collection<PsiMethod> getters, final Collection<PsiMethod> setters, String newValue) {
    try {
      for (PsiMethod getter : getters) {
        getter.setName(JavaeeUtil.suggestGetterName(newValue));
      }
      for (PsiMethod setter : setters) {
        setter.setName(JavaeeUtil.suggestSetterName(newValue));
      }
    }
    catch (IncorrectOperationException ex) {
      LOG.error(ex);
    }
  }

  /**
   * Works from the common-model CMR field rather than a relationship role, reading the owning
   * bean, field name and type from the field itself.
   */
  public static Collection<PsiMethod> getSetters(com.intellij.javaee.model.common.ejb.CmrField field) {
    return getAccessors(EjbUtil.getEntityBean(field), field.getCmrFieldName().getValue(), EjbUtil.findType(field), false);
  }

  public static Collection<PsiMethod> getGetters(com.intellij.javaee.model.common.ejb.CmrField field) {
    return getAccessors(EjbUtil.getEntityBean(field), field.getCmrFieldName().getValue(), EjbUtil.findType(field), true);
  }

  /**
   * At most two methods are collected, one from the bean class and one from the local interface. A
   * null name or bean gives an empty set.
   */
  private static Collection<PsiMethod> getAccessors(EntityBean sourceEjb, String name, PsiType type, boolean isGetter) {
    if (name != null && sourceEjb != null) {
      Set<PsiMethod> result = new HashSet<>();

      PsiMethod method = findAccessor(sourceEjb.getEjbClass().getValue(), isGetter, name, type);
      if (method != null) result.add(method);

      method = findAccessor(sourceEjb.getLocal().getValue(), isGetter, name, type);
      if (method != null) result.add(method);
      return result;
    }
    return Collections.emptySet();
  }

  /**
   * Matches by field name and type; the false flag is passed through unchanged to EjbUtil's
   * lookup.
   */
  private static PsiMethod findAccessor(PsiClass ejbClass, boolean isGetter, String name, PsiType type) {
    return isGetter ?
           EjbUtil.findGetter(ejbClass, name, type, false):
           EjbUtil.findSetter(ejbClass, name, type, false);
  }

}
