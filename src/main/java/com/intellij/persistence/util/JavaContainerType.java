package com.intellij.persistence.util;

import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiType;
import com.intellij.psi.search.GlobalSearchScope;

/**
 * The kinds of Java containers a persistent attribute may have.
 */
public enum JavaContainerType {
  /**
   * ARRAY has no base class name; code reading the name must handle ARRAY first.
   */
  ARRAY(null), COLLECTION("java.util.Collection"), SET("java.util.Set"), LIST("java.util.List"), MAP("java.util.Map");

  private final String myJavaBaseClassName;

  JavaContainerType(String javaBaseClassName) {
    myJavaBaseClassName = javaBaseClassName;
  }

  public String getJavaBaseClassName() {
    return myJavaBaseClassName;
  }

  /**
   * A null type counts as no container and gives false.
   */
  public static boolean isCollectionOrMap(JavaContainerType type) {
    return type != null && type != ARRAY;
  }

  /**
   * @return the container of elementType (keyed by keyType for a map), e.g. Collection&lt;Order&gt;; for
   * an unresolvable container class the raw element type is returned.
   */
  public PsiType createCollectionType(PsiElement context, PsiType elementType, PsiType keyType) {
    // Must come first: for ARRAY the base class name is null and findClass cannot take it.
    if (this == ARRAY) return elementType.createArrayType();
    final JavaPsiFacade facade = JavaPsiFacade.getInstance(context.getProject());
    // Searches all scopes, so a container class from libraries or the JDK is found.
    final PsiClass psiClass = facade.findClass(myJavaBaseClassName, GlobalSearchScope.allScope(context.getProject()));
    // Without the container class on the classpath, the element type is returned unwrapped.
    if (psiClass == null) return elementType;
    if (this == MAP) {
      // The element factory wants key before value, the reverse of JavaTypeInfo's order; a missing
      // key type becomes java.lang.Object, e.g. Map&lt;Object, Order&gt;.
      return facade.getElementFactory().createType(psiClass, keyType == null ? PsiType.getJavaLangObject(context.getManager(), context.getResolveScope()) : keyType, elementType);
    }
    return facade.getElementFactory().createType(psiClass, elementType);
  }
}
