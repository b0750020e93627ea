/*
 * Offers, in a generate-members chooser, the JPA lifecycle callback methods a class still lacks,
 * one per EntityListenerMethodType. getAllOriginalMembers builds the candidates by adding
 * annotated stub methods to a copy of the class, skipping any type whose annotation is already on
 * a method. generateMemberPrototypes then hands the chosen method from the copy over for
 * insertion. Entities and mapped superclasses get no-argument callbacks, and any other class is
 * treated as a separate listener and gets an Object parameter.
 */
package com.intellij.jpa.generation;

import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.codeInsight.generation.GenerateMembersHandlerBase;
import com.intellij.codeInsight.generation.GenerationInfo;
import com.intellij.codeInsight.generation.PsiGenerationInfo;
import com.intellij.codeInsight.generation.PsiMethodMember;
import com.intellij.javaee.model.common.persistence.mapping.EntityListenerMethodType;
import com.intellij.jpa.JpaMessages;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.persistence.roles.PersistenceClassRole;
import com.intellij.persistence.roles.PersistenceClassRoleEnum;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;

public class GenerateEntityListenerMethodsHandler extends GenerateMembersHandlerBase {
  public GenerateEntityListenerMethodsHandler() {
    super(JpaMessages.message("title.choose.entity.listener.method.types"));
  }

  protected ClassMember[] getAllOriginalMembers(PsiClass aClass) {
    // True when any persistence role of the class is an entity or mapped superclass.
    boolean persistentClass = false;
    for (PersistenceClassRole role : JpaUtil.getPersistenceRoles(aClass)) {
      if (role.getType() == PersistenceClassRoleEnum.ENTITY ||
          role.getType() == PersistenceClassRoleEnum.MAPPED_SUPERCLASS) {
        persistentClass = true;
        break;
      }
    }
    // Stubs are added to a copy, so the real class is not changed while the candidates are built.
    final PsiClass copy = (PsiClass) aClass.copy();
    final ArrayList<PsiMethodMember> result = new ArrayList<PsiMethodMember>();
    for (EntityListenerMethodType methodType : EntityListenerMethodType.values()) {
      addEntityListenerMethod(result, copy, methodType, !persistentClass);
    }
    return result.toArray(new ClassMember[result.size()]);
  }

  public static void addEntityListenerMethod(final ArrayList<PsiMethodMember> result,
                                             final PsiClass aClass,
                                             final EntityListenerMethodType methodType,
                                             final boolean separateClass) {
    // A callback type that any existing method already carries is not offered again.
    for (PsiMethod psiMethod : aClass.getMethods()) {
      final PsiAnnotation psiAnnotation = psiMethod.getModifierList().findAnnotation(methodType.getMethodAnnotation());
      if (psiAnnotation != null) return;
    }
    final PsiMethod psiMethod = generateInterceptorMethod(aClass, methodType, separateClass);
    try {
      result.add(new PsiMethodMember((PsiMethod) aClass.add(psiMethod)));
    }
    catch (IncorrectOperationException e) {
      assert false : e;
    }
  }

  private static PsiMethod generateInterceptorMethod(final PsiClass aClass, final EntityListenerMethodType methodType, boolean separateClass) {
    final String annotationName = methodType.getMethodAnnotation();
    // The method name is the type name with its first letter lowercased.
    final String methodName = StringUtil.decapitalize(methodType.getTypeName());
    final String methodText = separateClass
                              ? "@" + annotationName + " void " + methodName + "(Object object) { }"
                              : "@" + annotationName + " void " + methodName + "() { }";
    try {
      final JavaPsiFacade facade = JavaPsiFacade.getInstance(aClass.getProject());
      return facade.getElementFactory().createMethodFromText(methodText, null);
    }
    catch (IncorrectOperationException e) {
      assert false : e;
      return null;
    }
  }

  protected GenerationInfo[] generateMemberPrototypes(PsiClass aClass, ClassMember originalMember) throws IncorrectOperationException {
    // The method built on the copy is handed over as it is.
    return new GenerationInfo[]{new PsiGenerationInfo(((PsiMethodMember) originalMember).getElement())};
  }

}
