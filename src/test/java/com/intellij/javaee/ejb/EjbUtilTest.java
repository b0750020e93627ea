/*
 * Tests three parts of EjbUtil: the Java EE level it derives from an EJB version (including null),
 * the name rule of isSpecialEjbClassMethod, and the type it writes into a CMR getter prototype.
 * The prototype test builds its PSI and DOM objects with Dom.of, keyed by method name. It then
 * checks the generated text for every Multiplicity value.
 */
package com.intellij.javaee.ejb;

import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.model.common.ejb.CmrField;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import com.intellij.javaee.model.common.ejb.EntityBean;
import com.intellij.javaee.model.enums.Multiplicity;
import com.intellij.javaee.module.Dom;
import com.intellij.openapi.project.Project;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElementFactory;
import com.intellij.psi.PsiMethod;
import com.intellij.util.xml.GenericValue;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EjbUtilTest {
  @Test
  void javaeeVersionOfEjbVersions() {
    assertEquals(JavaeeVersion.J2EE_1_4, EjbUtil.getJavaeeVersion(EjbDescriptorVersion.EJB_VERSION_2_1));
    assertEquals(JavaeeVersion.JAVAEE_5, EjbUtil.getJavaeeVersion(EjbDescriptorVersion.EJB_VERSION_3_0));
    assertEquals(JavaeeVersion.JAVAEE_6, EjbUtil.getJavaeeVersion(EjbDescriptorVersion.EJB_VERSION_3_1));
  }

  @Test
  void unknownEjbVersionMeansTheLatestJavaee() {
    // Null takes the first branch of getJavaeeVersion, together with 3.1 and later.
    assertEquals(JavaeeVersion.JAVAEE_6, EjbUtil.getJavaeeVersion(null));
  }

  @Test
  void specialEjbClassMethods() {
    assertTrue(EjbUtil.isSpecialEjbClassMethod("ejbCreateOrder"));
    assertTrue(EjbUtil.isSpecialEjbClassMethod("ejbFindByPrimaryKey"));
    // findAll matches neither an exact callback name nor one of the prefixes.
    assertFalse(EjbUtil.isSpecialEjbClassMethod("findAll"));
  }

  /** The getter a bean class lacks for a CMR field is written with the related bean's local interface, or a collection of them. */
  @Test
  void cmrGetterPrototypeFollowsTheMultiplicity() {
    // The factory answers createMethodFromText with a method whose getText is the first argument,
    // so the assertion sees exactly the text createAccessorPrototype builds.
    final PsiElementFactory factory = Dom.of(PsiElementFactory.class, Map.of("createMethodFromText", (Function<Object[], Object>)args ->
      Dom.of(PsiMethod.class, Map.of("getText", args[0]))));
    final JavaPsiFacade facade = new JavaPsiFacade() {
      public PsiElementFactory getElementFactory() { return factory; }
    };
    // The project hands out the facade from getComponent, which is the path the test relies on for
    // JavaPsiFacade.getInstance to reach the factory above.
    final PsiClass beanClass = Dom.of(PsiClass.class, Map.of("getProject", Dom.of(Project.class, Map.of("getComponent", facade))));
    final EntityBean order = Dom.of(EntityBean.class, Map.of("getLocal", Dom.value(GenericValue.class, Dom.of(PsiClass.class, Map.of("getQualifiedName", "shop.OrderLocal")))));
    // The field is given no entity bean, so its type comes from the fallback: MANY on the opposite
    // field gives java.util.Collection, and every other value gives the opposite entity's local
    // interface, shop.OrderLocal.
    for (Multiplicity multiplicity : Multiplicity.values()) {
      final CmrField opposite = Dom.of(CmrField.class, Map.of("getMultiplicity", Dom.value(GenericValue.class, multiplicity)));
      final CmrField orders = Dom.of(CmrField.class, Map.of("getCmrFieldName", Dom.value(GenericValue.class, "orders"),
                                                            "getOppositeEntity", order, "getOppositeField", opposite));
      assertEquals(multiplicity == Multiplicity.MANY ? "public abstract java.util.Collection getOrders();" : "public abstract shop.OrderLocal getOrders();",
                   EjbUtil.getEjbCMRAccessorPrototype(orders, true, beanClass).getText());
    }
  }
}
