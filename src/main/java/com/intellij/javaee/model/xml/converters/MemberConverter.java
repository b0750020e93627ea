/*
 * Turns a property name from a descriptor into a non-static field, simple getter or simple setter
 * of a target class that subclasses supply, and turns such a member back into its property name.
 * fromString tries the member kinds in getMemberTypes order and returns the first suitable match.
 * The suits hooks let subclasses narrow what counts as a match.
 */
package com.intellij.javaee.model.xml.converters;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiField;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiModifier;
import com.intellij.psi.PsiType;
import com.intellij.psi.util.PropertyMemberType;
import com.intellij.psi.util.PropertyUtil;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

/**
 * Converts a property name to the member of the target class that holds it: a field or a getter
 * (or setter), as getMemberTypes says. Static members never suit.
 */
public abstract class MemberConverter extends Converter<PsiMember> {

  /**
   * Class to search; a null result makes fromString return null.
   */
  protected abstract PsiClass getTargetClass(ConvertContext context);

  /**
   * Kinds are tried in this order, so by default a field wins over a getter with the same property
   * name.
   */
  protected PropertyMemberType[] getMemberTypes(ConvertContext context) {
    return new PropertyMemberType[]{PropertyMemberType.FIELD, PropertyMemberType.GETTER};
  }

  /**
   * @return the type the member is expected to have, or null for any
   */
  protected PsiType getPsiType(ConvertContext context) {
    return null;
  }

  protected boolean methodSuits(PsiMethod psiMethod) {
    return !psiMethod.hasModifierProperty(PsiModifier.STATIC);
  }

  protected boolean fieldSuits(PsiField psiField) {
    return !psiField.hasModifierProperty(PsiModifier.STATIC);
  }

  public PsiMember fromString(String s, ConvertContext context) {
    // A null name returns null before the target class is looked up.
    final PsiClass psiClass = s == null ? null : getTargetClass(context);
    if (psiClass == null) return null;
    for (PropertyMemberType type : getMemberTypes(context)) {
      if (type == PropertyMemberType.FIELD) {
        // The true flag also searches superclasses. A static field is skipped so the next kind
        // gets its chance. For "name" with a field name and getName(), the default order returns
        // the field.
        final PsiField field = psiClass.findFieldByName(s, true);
        if (field != null && fieldSuits(field)) return field;
      }
      else {
        for (PsiMethod method : psiClass.getMethods()) {
          // Any kind other than GETTER is treated as a setter.
          final boolean kind = type == PropertyMemberType.GETTER ? PropertyUtil.isSimplePropertyGetter(method)
                                                                 : PropertyUtil.isSimplePropertySetter(method);
          if (kind && s.equals(PropertyUtil.getPropertyName(method)) && methodSuits(method)) return method;
        }
      }
    }
    return null;
  }

  /**
   * For getName() this gives "name"; a null member gives null.
   */
  public String toString(PsiMember member, ConvertContext context) {
    return member == null ? null : PropertyUtil.getPropertyName(member);
  }
}
