/*
 * Runs JpaDataSourceORMDomInspection, taken from JpaInspectionToolProvider's list of inspection
 * classes, on single DOM values and collects the messages it reports. check creates the inspection
 * and gives it an annotation holder: the holder asserts that each problem concerns the element
 * checked, hands the fixes to a callback and records the message. The first test uses a table
 * resolver that resolves only ORDERS. The second builds a project whose module has a JPA facet
 * with one persistence unit mapped to the data source orders. The converters that the mapping
 * getters declare are then checked against that source's table ORDERS and its column ID.
 */
package com.intellij.jpa.highlighting;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.javaee.model.JavaeePersistenceORMResolveConverters;
import com.intellij.javaee.model.xml.persistence.mapping.Column;
import com.intellij.javaee.model.xml.persistence.mapping.EntityMappings;
import com.intellij.javaee.model.xml.persistence.mapping.Table;
import com.intellij.javaee.module.Dom;
import com.intellij.jpa.JpaInspectionToolProvider;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.persistence.database.psi.DbColumnElement;
import com.intellij.persistence.database.psi.DbDataSourceElement;
import com.intellij.persistence.database.psi.DbPsiFacade;
import com.intellij.persistence.database.psi.DbTableElement;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.helpers.PersistenceUnitModelHelper;
import com.intellij.psi.PsiElementResolveResult;
import com.intellij.psi.PsiManager;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.descriptors.ConfigFile;
import com.intellij.util.xml.Convert;
import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.GenericAttributeValue;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.ReadOnlyGenericValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import com.intellij.util.xml.highlighting.DomElementProblemDescriptor;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** The orm.xml data-source inspection, as the inspection provider registers it, on values naming tables. */
class JpaDataSourceORMDomInspectionTest {
  /**
   * The single fix TABLES offers; the default check compares each problem's fixes against it.
   */
  static final LocalQuickFix FIX = new RemoveQuickFix(null);

  /** A table resolver of a data source that has the table ORDERS only. */
  static final Converter<String> TABLES = new JavaeePersistenceORMResolveConverters.TableResolver() {
    protected String getUnresolvedMessage(String qName) { return "Cannot resolve table " + qName; }
    protected Object[] getReferenceVariants(ConvertContext context, GenericDomValue<String> element, TextRange rangeInElement) { return new Object[0]; }
    public Collection<DbTableElement> getReferenceVariantsCollection(ConvertContext context) { return Collections.emptyList(); }
    public Collection<DbTableElement> getTableVariants(ConvertContext context) { return Collections.emptyList(); }
    // Only the exact name ORDERS resolves, and only when the context has an invocation element;
    // any other name gives no result.
    public ResolveResult[] multiResolveReference(String s, ConvertContext context) {
      return "ORDERS".equals(s) && context.getInvocationElement() != null ? new ResolveResult[]{new PsiElementResolveResult(null)} : new ResolveResult[0];
    }
    public LocalQuickFix[] getQuickFixes(ConvertContext context) { return new LocalQuickFix[]{FIX}; }
  };

  /**
   * A value whose getStringValue is the text and getConverter the converter; every other method
   * returns null.
   */
  static GenericDomValue<?> value(String text, Converter<?> converter) {
    return (GenericDomValue<?>)Proxy.newProxyInstance(JpaDataSourceORMDomInspectionTest.class.getClassLoader(), new Class[]{GenericDomValue.class},
      (p, m, args) -> m.getName().equals("getStringValue") ? text : m.getName().equals("getConverter") ? converter : null);
  }

  static List<String> check(DomElement element) throws Exception {
    return check(element, fixes -> assertArrayEquals(new LocalQuickFix[]{FIX}, fixes));
  }

  /**
   * If the provider's list lacked the class, inspection would stay null and the checkDomElement
   * call would throw.
   */
  static List<String> check(DomElement element, Consumer<LocalQuickFix[]> fixCheck) throws Exception {
    JpaDataSourceORMDomInspection inspection = null;
    for (Class<?> aClass : new JpaInspectionToolProvider().getInspectionClasses()) {
      if (aClass == JpaDataSourceORMDomInspection.class) inspection = (JpaDataSourceORMDomInspection)aClass.getDeclaredConstructor().newInstance();
    }
    List<String> problems = new ArrayList<>();
    // Each problem must concern the checked element; its fixes go to fixCheck and its message into
    // the returned list.
    inspection.checkDomElement(element, new DomElementAnnotationHolder() {
      public DomElementProblemDescriptor createProblem(DomElement e, HighlightSeverity severity, String message, LocalQuickFix... fixes) {
        assertSame(element, e);
        fixCheck.accept(fixes);
        problems.add(message);
        return null;
      }
    }, null);
    return problems;
  }

  @Test
  void unresolvedTableNamesAreReportedWithTheResolversMessageAndFixes() throws Exception {
    // CUSTOMERS is reported with the resolver's own message, ORDERS resolves, and an empty name or
    // a value without a converter is not reported.
    assertEquals(List.of("Cannot resolve table CUSTOMERS"), check(value("CUSTOMERS", TABLES)));
    assertEquals(List.of(), check(value("ORDERS", TABLES)));
    assertEquals(List.of(), check(value("", TABLES)));
    assertEquals(List.of(), check(value("CUSTOMERS", null)));
  }

  /** The converter the host's DOM gives a value: an instance of the class that its getter's @Convert names. */
  static GenericDomValue<?> value(Class<?> element, String getter, String text, DomElement parent, Map<String, Object> dom) throws Exception {
    // Reads the getter's @Convert and instantiates the named converter through its no-argument
    // constructor.
    final Converter<?> converter = element.getMethod(getter).getAnnotation(Convert.class).value().getDeclaredConstructor().newInstance();
    final Map<String, Object> answers = new HashMap<>(dom);
    // Added after the dom entries, so the text, converter and parent replace any key of the same
    // name.
    answers.putAll(Map.of("getStringValue", text, "getConverter", converter, "getParent", parent));
    return Dom.of(GenericAttributeValue.class, answers);
  }

  abstract static class UnitFacet extends Facet<Object> implements PersistenceFacet {
    /**
     * Of Facet's constructor arguments only the name JPA is given; the class is abstract, so the
     * PersistenceFacet methods stay unimplemented here.
     */
    UnitFacet() {
      super(null, null, "JPA", null, null);
    }
  }

  @Test
  void ormTablesAndColumnsThatTheDataSourceLacksAreReported() throws Exception {
    // orm.xml of the one unit of a module's JPA facet, the unit mapped to the data source "orders": table ORDERS (ID)
    final Module[] module = new Module[1];
    final ModuleManager modules = new ModuleManager() {
      public Module[] getModules() {
        return module;
      }
    };
    // getComponent returns the module manager for ModuleManager.class and null for any other key.
    final Project project = Dom.of(Project.class, Map.of("getComponent", (Function<Object[], Object>)args -> args[0] == ModuleManager.class ? modules : null));
    final XmlFile[] ormXml = new XmlFile[1];
    // The array lets getOriginalFile return the file itself, which is not yet assigned while the
    // map is being built.
    ormXml[0] = Dom.of(XmlFile.class, Map.of("getProject", project, "isValid", true, "getOriginalFile", (Function<Object[], Object>)args -> ormXml[0]));
    final XmlTag tag = Dom.of(XmlTag.class, Map.of("getProject", project, "getContainingFile", ormXml[0], "getManager", PsiManager.getInstance(project)));
    final EntityMappings mappings = Dom.of(EntityMappings.class, Map.of("getXmlElement", tag, "getPsiManager", PsiManager.getInstance(project)));
    final PersistenceUnitModelHelper helper = Dom.of(PersistenceUnitModelHelper.class, Map.of("getMappingFiles", List.of(ReadOnlyGenericValue.getInstance(mappings))));
    final PersistencePackage unit = Dom.of(PersistencePackage.class, Map.of("getModule", (Function<Object[], Object>)args -> module[0], "getModelHelper", helper));
    final ConfigFile descriptor = Dom.of(ConfigFile.class, Map.of("getPsiFile", ormXml[0]));
    // The facet ties together the orm.xml descriptor, the single unit and the data source id
    // orders.
    final UnitFacet facet = Dom.impl(UnitFacet.class, Map.of("getDescriptors", new ConfigFile[]{descriptor}, "getPersistenceUnits", List.of(unit), "getDataSourceId", "orders"));
    final FacetManager facets = Dom.of(FacetManager.class, Map.of("getAllFacets", new Facet[]{facet}));
    module[0] = Dom.of(Module.class, Map.of("getProject", project, "getComponent", (Function<Object[], Object>)args -> args[0] == FacetManager.class ? facets : null));
    final DbColumnElement id = Dom.of(DbColumnElement.class, Map.of("getName", "ID"));
    final DbTableElement orders = Dom.of(DbTableElement.class, Map.of("getName", "ORDERS", "getColumns", List.of(id)));
    // Adds the data source orders, holding table ORDERS with column ID, to the project's
    // DbPsiFacade.
    DbPsiFacade.getInstance(project).getDataSources().add(Dom.of(DbDataSourceElement.class, Map.of("getName", "orders", "getTables", List.of(orders), "getSchemas", List.of())));

    // Every value below shares the orm.xml tag and a root whose element is the unit's mappings.
    final Map<String, Object> dom = Map.of("getXmlElement", tag, "getRoot", Dom.of(DomFileElement.class, Map.of("getRootElement", mappings)));
    final Table table = Dom.of(Table.class, Map.of("getSchema", Dom.value(GenericAttributeValue.class, null)));
    final Column column = Dom.of(Column.class, Map.of());
    // These converters give one fix, not FIX, so the default fix check cannot be used.
    final Consumer<LocalQuickFix[]> editDataSources = fixes -> assertEquals(1, fixes.length);
    final GenericDomValue<?> customers = value(Table.class, "getTableName", "CUSTOMERS", table, dom);
    assertEquals(List.of("Cannot resolve table CUSTOMERS"), check(customers, editDataSources));
    assertFalse(new JpaOrmDomInspection().shouldCheckResolveProblems(customers));
    // Names match regardless of case: orders finds ORDERS and id finds ID, while NAME is not a
    // column of ORDERS.
    assertEquals(List.of(), check(value(Table.class, "getTableName", "orders", table, dom), editDataSources));
    assertEquals(List.of("Cannot resolve column NAME"), check(value(Column.class, "getName", "NAME", column, dom), editDataSources));
    assertEquals(List.of(), check(value(Column.class, "getName", "id", column, dom), editDataSources));
  }
}
