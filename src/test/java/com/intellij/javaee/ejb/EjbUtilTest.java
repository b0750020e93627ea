package com.intellij.javaee.ejb;

import com.intellij.javaee.JavaeeVersion;
import com.intellij.javaee.model.common.ejb.EjbDescriptorVersion;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class EjbUtilTest {
  @Test
  void javaeeVersionOfEjbVersions() {
    // EJB 2.1 maps to J2EE 1.4, 3.0 to Java EE 5 and 3.1 to Java EE 6.
    assertEquals(JavaeeVersion.J2EE_1_4, EjbUtil.getJavaeeVersion(EjbDescriptorVersion.EJB_VERSION_2_1));
    assertEquals(JavaeeVersion.JAVAEE_5, EjbUtil.getJavaeeVersion(EjbDescriptorVersion.EJB_VERSION_3_0));
    assertEquals(JavaeeVersion.JAVAEE_6, EjbUtil.getJavaeeVersion(EjbDescriptorVersion.EJB_VERSION_3_1));
  }

  @Test
  void unknownEjbVersionMeansTheLatestJavaee() {
    // A null EJB version maps to the newest Java EE version, which is 6.
    assertEquals(JavaeeVersion.JAVAEE_6, EjbUtil.getJavaeeVersion(null));
  }

  @Test
  void specialEjbClassMethods() {
    // Names starting with "ejb" are special class methods; "findAll" has no such prefix and is
    // not.
    assertTrue(EjbUtil.isSpecialEjbClassMethod("ejbCreateOrder"));
    assertTrue(EjbUtil.isSpecialEjbClassMethod("ejbFindByPrimaryKey"));
    assertFalse(EjbUtil.isSpecialEjbClassMethod("findAll"));
  }
}
