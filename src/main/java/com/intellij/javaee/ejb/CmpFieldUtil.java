/*
 * Tells whether a CMP field's entity bean declares a getter or setter for that field on its local
 * or remote interface, and adds new CMP fields. The four public checks look up the bean, pick the
 * interface and prefix, and share hasAccessor's name lookup. A field with no bean gives false.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.model.common.ejb.CmpField;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiClass;
import com.intellij.util.xml.GenericValue;
import org.jetbrains.annotations.Nullable;

/**
 * Whether the component interfaces of a CMP field's bean expose the field's accessors.
 */
public class CmpFieldUtil {
  private CmpFieldUtil() {
  }

  public static boolean hasLocalGetter(CmpField field) {
    final EntityBean bean = field.getEntityBean();
    return bean != null && hasAccessor(bean.getLocal(), "get", field);
  }

  public static boolean hasLocalSetter(CmpField field) {
    final EntityBean bean = field.getEntityBean();
    return bean != null && hasAccessor(bean.getLocal(), "set", field);
  }

  public static boolean hasRemoteGetter(CmpField field) {
    final EntityBean bean = field.getEntityBean();
    return bean != null && hasAccessor(bean.getRemote(), "get", field);
  }

  public static boolean hasRemoteSetter(CmpField field) {
    final EntityBean bean = field.getEntityBean();
    return bean != null && hasAccessor(bean.getRemote(), "set", field);
  }

  /**
   * Builds the accessor name from the prefix and the capitalised field name, searching inherited
   * methods too; e.g. prefix "set" and field "price" give "setPrice". Returns false when the
   * interface is unset or unresolved, or when the field name is null or empty.
   */
  private static boolean hasAccessor(@Nullable GenericValue<PsiClass> anInterface, String prefix, CmpField field) {
    final PsiClass psiClass = anInterface == null ? null : anInterface.getValue();
    final String name = field.getFieldName().getValue();
    if (psiClass == null || name == null || name.isEmpty()) return false;
    return psiClass.findMethodsByName(prefix + StringUtil.capitalize(name), true).length > 0;
  }

  /** Adds a CMP field of that name, type and primary-key role to the bean, keeping the bean's classes in step. */
  public static com.intellij.javaee.model.xml.ejb.CmpField createCmpField(com.intellij.javaee.model.xml.ejb.EntityBean bean, String name,
                                                                          com.intellij.psi.PsiType type, boolean pk,
                                                                          com.intellij.javaee.EjbUserResponse response) {
    // performChange applies the change through the updater and returns the created CMP field. The
    // updater's remaining arguments are fixed to null and false here.
    return new CmpFieldUpdater(bean, null, name, type, pk, false, false, false, false, response).performChange();
  }
}
