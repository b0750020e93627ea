/*
 * Represents one CMP field of an entity bean as a member-chooser entry and generates abstract
 * accessor declarations for it in the bean class. Each accessor is created with java.lang.Object
 * as its type. It is wrapped in a TemplateGenerationInfo whose template element is that type, so
 * CmpFieldTypeExpression lets the user pick the real type after insertion. An accessor is skipped
 * when the class already has a method of the matching name and shape.
 */
package com.intellij.codeInsight.generation;

import com.intellij.ide.IconUtilEx;
import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiParameterList;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiTypeElement;
import com.intellij.psi.codeStyle.JavaCodeStyleManager;
import com.intellij.psi.codeStyle.VariableKind;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.psi.util.PsiUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nullable;

public class CmpFieldClassMember extends MemberChooserObjectBase implements EncapsulatableClassMember {
  private final PsiClass myPsiClass;
  private final CmpField myField;

  public CmpFieldClassMember(PsiClass psiClass, CmpField field) {
    super(field.getFieldName().getValue(), IconUtilEx.getIcon(field, 0, null));
    myPsiClass = psiClass;
    myField = field;
  }

  /**
   * Groups the field under its entity bean in the chooser tree.
   */
  public MemberChooserObject getParentNodeDelegate() {
    return new EjbMemberChooserObjectBase(myField.getEntityBean());
  }

  /**
   * For a field named price the suggested getter is getPrice. Any existing no-argument method of
   * that name, whatever its return type, stops generation and gives null.
   */
  @Nullable
  public TemplateGenerationInfo generateGetter() throws IncorrectOperationException {

    final PsiType type = getJavaLangObject();
    final String getterName = PropertyUtil.suggestGetterName(myField.getFieldName().getValue(), type);
    final PsiMethod[] methods = myPsiClass.getMethods();

    for (PsiMethod method : methods) {
      if (method.getName().equals(getterName) && method.getParameterList().getParameters().length == 0) return null;
    }

    final PsiMethod getterMethod = createAbstractMethod(getterName, type);

    return new TemplateGenerationInfo(getterMethod, createExpression(getterMethod)) {
      // The template edits the getter's return type, which starts out as Object.
      protected PsiTypeElement getTemplateElement(PsiMethod method) {
        return method.getReturnTypeElement();
      }
    };
  }

  private static CmpFieldTypeExpression createExpression(PsiMethod method) {
    return new CmpFieldTypeExpression(method.getManager());
  }

  /**
   * The factory yields a method with a body. Marking it abstract and then deleting the body leaves
   * a bare abstract declaration.
   */
  private PsiMethod createAbstractMethod(final String getterName, final PsiType returnType) throws IncorrectOperationException {
    final PsiMethod psiMethod = JavaPsiFacade.getInstance(myPsiClass.getProject()).getElementFactory().createMethod(getterName, returnType);
    PsiUtil.setModifierProperty(psiMethod, PsiModifier.ABSTRACT, true);
    psiMethod.getBody().delete();
    return psiMethod;
  }

  @Nullable
  public TemplateGenerationInfo generateSetter() throws IncorrectOperationException {

    final String name = myField.getFieldName().getValue();
    final String setterName = PropertyUtil.suggestSetterName(name);
    final PsiMethod[] methods = myPsiClass.getMethods();
    // Only a one-parameter void method with the setter name counts as existing, so a non-void or
    // differently shaped method of that name does not block generation.
    for (PsiMethod method : methods) {
      if (method.getName().equals(setterName) && method.getParameterList().getParameters().length == 1 &&
          PsiType.VOID.equals(method.getReturnType())) {
        return null;
      }
    }

    final PsiMethod setterMethod = createAbstractMethod(setterName, PsiType.VOID);

    PsiParameterList parameterList = setterMethod.getParameterList();
    // The parameter name is derived from the field name according to the project's code style for
    // parameters.
    final String propertyName = JavaCodeStyleManager.getInstance(myPsiClass.getProject()).propertyNameToVariableName(name, VariableKind.PARAMETER);
    parameterList.add(
      JavaPsiFacade.getInstance(myPsiClass.getProject()).getElementFactory().createParameter(propertyName, getJavaLangObject()));

    return new TemplateGenerationInfo(setterMethod, createExpression(setterMethod)) {
      protected PsiTypeElement getTemplateElement(PsiMethod method) {
        // The type to edit is the setter's single parameter type, added above as Object.
        return method.getParameterList().getParameters()[0].getTypeElement();
      }
    };
  }

  private PsiClassType getJavaLangObject() {
    return PsiType.getJavaLangObject(myPsiClass.getManager(), myPsiClass.getResolveScope());
  }

}
