package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.javaee.model.JavaeePersistenceORMResolveConverters;
import com.intellij.jpa.JpaInspectionToolProvider;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.util.TextRange;
import com.intellij.persistence.database.psi.DbTableElement;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.ResolveResult;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementProblemDescriptor;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The orm.xml data-source inspection, as the inspection provider registers it, on values naming tables. */
class JpaDataSourceORMDomInspectionTest {
  static final LocalQuickFix FIX = new RemoveQuickFix(null);

  /** A table resolver of a data source that has the table ORDERS only. */
  static final Converter<String> TABLES = new JavaeePersistenceORMResolveConverters.TableResolver() {
    protected String getUnresolvedMessage(String qName) { return "Cannot resolve table " + qName; }
    protected Object[] getReferenceVariants(ConvertContext context, GenericDomValue<String> element, TextRange rangeInElement) { return new Object[0]; }
    public Collection<DbTableElement> getReferenceVariantsCollection(ConvertContext context) { return Collections.emptyList(); }
    public Collection<DbTableElement> getTableVariants(ConvertContext context) { return Collections.emptyList(); }
    public ResolveResult[] multiResolveReference(String s, ConvertContext context) {
      return "ORDERS".equals(s) && context.getInvocationElement() != null ? new ResolveResult[]{new PsiElementResolveResult(null)} : new ResolveResult[0];
    }
    public LocalQuickFix[] getQuickFixes(ConvertContext context) { return new LocalQuickFix[]{FIX}; }
  };

  static GenericDomValue<?> value(String text, Converter<?> converter) {
    return (GenericDomValue<?>)Proxy.newProxyInstance(JpaDataSourceORMDomInspectionTest.class.getClassLoader(), new Class[]{GenericDomValue.class},
      (p, m, args) -> m.getName().equals("getStringValue") ? text : m.getName().equals("getConverter") ? converter : null);
  }

  static List<String> check(DomElement element) throws Exception {
    JpaDataSourceORMDomInspection inspection = null;
    for (Class<?> aClass : new JpaInspectionToolProvider().getInspectionClasses()) {
      if (aClass == JpaDataSourceORMDomInspection.class) inspection = (JpaDataSourceORMDomInspection)aClass.getDeclaredConstructor().newInstance();
    }
    List<String> problems = new ArrayList<>();
    inspection.checkDomElement(element, new DomElementAnnotationHolder() {
      public DomElementProblemDescriptor createProblem(DomElement e, HighlightSeverity severity, String message, LocalQuickFix... fixes) {
        assertSame(element, e);
        assertArrayEquals(new LocalQuickFix[]{FIX}, fixes);
        problems.add(message);
        return null;
      }
    }, null);
    return problems;
  }

  @Test
  void unresolvedTableNamesAreReportedWithTheResolversMessageAndFixes() throws Exception {
    assertEquals(List.of("Cannot resolve table CUSTOMERS"), check(value("CUSTOMERS", TABLES)));
    assertEquals(List.of(), check(value("ORDERS", TABLES)));
    assertEquals(List.of(), check(value("", TABLES)));
    assertEquals(List.of(), check(value("CUSTOMERS", null)));
  }
}
