/*
 * Supplies the platform's inspection registry with the JPA inspection classes, as a fixed list
 * returned from one method.
 */
package com.intellij.jpa;

import com.intellij.codeInspection.InspectionToolProvider;
import com.intellij.jpa.highlighting.JpaDataSourceORMDomInspection;
import com.intellij.jpa.highlighting.JpaDataSourceORMInspection;
import com.intellij.jpa.highlighting.JpaDomFacetInspection;
import com.intellij.jpa.highlighting.JpaDomInspection;
import com.intellij.jpa.highlighting.JpaOrmDomInspection;
import com.intellij.jpa.highlighting.JpaQlInspection;
import com.intellij.jpa.highlighting.JpaQueryApiInspection;
import com.intellij.jpa.inspections.JpaAttributeMemberSignatureInspection;
import com.intellij.jpa.inspections.JpaAttributeTypeInspection;
import com.intellij.jpa.inspections.JpaEntityListenerInspection;
import com.intellij.jpa.inspections.JpaEntityListenerWarningsInspection;
import com.intellij.jpa.inspections.JpaMissingIdInspection;
import com.intellij.jpa.inspections.JpaModelReferenceInspection;
import com.intellij.jpa.inspections.JpaObjectClassSignatureInspection;

public class JpaInspectionToolProvider implements InspectionToolProvider {
  public Class[] getInspectionClasses() {
    // A new array is built on each call. It holds fourteen classes, set out in
    // blank-line-separated groups of seven, three and four; adding an inspection means adding its
    // class here.
    return new Class[]{
      JpaAttributeMemberSignatureInspection.class,
      JpaAttributeTypeInspection.class,
      JpaObjectClassSignatureInspection.class,
      JpaMissingIdInspection.class,
      JpaModelReferenceInspection.class,
      JpaEntityListenerInspection.class,
      JpaEntityListenerWarningsInspection.class,

      JpaDomInspection.class,
      JpaDomFacetInspection.class,
      JpaOrmDomInspection.class,

      JpaDataSourceORMInspection.class,
      JpaDataSourceORMDomInspection.class,
      JpaQlInspection.class,
      JpaQueryApiInspection.class,
    };
  }
}
