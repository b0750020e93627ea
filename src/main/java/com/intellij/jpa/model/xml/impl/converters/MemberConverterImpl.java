/*
 * Narrows member resolution for attribute names in mapping XML to members that can hold persistent
 * state: non-final simple getters, and non-final, non-transient fields. Each candidate must also
 * pass the base converter's own checks. The class searched is that of the enclosing persistent
 * object. The kind of member follows the enclosing attribute's access type, and the expected type
 * comes from that attribute.
 */
package com.intellij.jpa.model.xml.impl.converters;

import com.intellij.javaee.model.xml.converters.MemberConverter;
import com.intellij.jpa.util.JpaUtil;
import com.intellij.persistence.model.PersistentAttribute;
import com.intellij.persistence.model.PersistentObject;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.DomUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MemberConverterImpl extends MemberConverter {
  protected boolean methodSuits(final PsiMethod psiMethod) {
    // The local checks run first and the base check last, so a setter, a non-simple getter or a
    // final getter is rejected without consulting the base converter.
    return PropertyUtil.isSimplePropertyGetter(psiMethod) && !psiMethod.hasModifierProperty(PsiModifier.FINAL) && super.methodSuits(psiMethod);
  }

  protected boolean fieldSuits(final PsiField psiField) {
    // Final and transient fields cannot carry mapped state here, so only mutable, non-transient
    // fields reach the base check.
    return !psiField.hasModifierProperty(PsiModifier.FINAL) && !psiField.hasModifierProperty(PsiModifier.TRANSIENT) && super.fieldSuits(psiField);
  }

  @Nullable
  protected PsiClass getTargetClass(final ConvertContext context) {
    final PersistentObject object = DomUtil.getParentOfType(context.getInvocationElement(), PersistentObject.class, false);
    // Null when there is no enclosing persistent object or when its class value does not resolve.
    return object == null ? null : object.getClazz().getValue();
  }

  @NotNull
  protected PropertyMemberType[] getMemberTypes(final ConvertContext context) {
    final PersistentAttribute base = DomUtil.getParentOfType(context.getInvocationElement(), PersistentAttribute.class, false);
    // Exactly one member kind is searched: fields for field access, and getters otherwise,
    // including when no enclosing attribute exists.
    final PropertyMemberType accessType = (base != null && base.getAttributeModelHelper().isFieldAccess())
                                          ? PropertyMemberType.FIELD
                                          : PropertyMemberType.GETTER;
    return new PropertyMemberType[]{accessType};
  }

  @NotNull
  protected PsiType getPsiType(final ConvertContext context) {
    final PersistentAttribute base = DomUtil.getParentOfType(context.getInvocationElement(), PersistentAttribute.class, false);
    // Outside any attribute, the base converter's expected type is used.
    if (base == null) return super.getPsiType(context);
    // The attribute's type, or the default that JpaUtil supplies for it, becomes the type that
    // members are checked against.
    final PsiType type = JpaUtil.getAttributeTypeOrDefault(base);
    return type;
  }
}
