/*
 * Builds query files over a hand-made persistence model and checks what the query PSI derives from
 * it: expression types, resolution through aliases and relations, completion variants, parameter
 * declarations, the problems the model's annotation visitor reports, keyword suggestions and
 * find-usages text. Each Entity holds attributes that answer the component queries from their
 * target entity and to-many flag. PsiFileFactory-built JPQL files get the model through
 * QlFile.PERSISTENCE_MODEL_KEY. The parser definitions for both dialects are registered once
 * before all tests. The last test sets no key and instead reaches the model through a module's
 * facets and persistence units.
 */
package com.intellij.jpa.ql;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.javaee.module.Dom;
import com.intellij.jpa.ql.completion.QlCompletionContributor;
import com.intellij.jpa.ql.model.QlAttribute;
import com.intellij.jpa.ql.model.QlElement;
import com.intellij.jpa.ql.model.QlEntity;
import com.intellij.jpa.ql.model.QlModel;
import com.intellij.jpa.ql.psi.*;
import com.intellij.jpa.ql.types.QlType;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistentEntity;
import com.intellij.persistence.model.helpers.PersistenceMappingsModelHelper;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiType;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.xml.ReadOnlyGenericValue;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.Icon;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/** The query PSI over a small model: Employee(name, salary, dept -> Dept, projects ->* Project), Dept(name), Project(name). */
class QlPsiTest {
  /**
   * A QlEntity whose attribute list is filled by attribute calls, in call order; completion later
   * reports the attributes in that order.
   */
  static class Entity extends QlEntity {
    final String name;
    final List<QlAttribute> attributes = new ArrayList<>();
    /**
     * Created once per entity, so getPsiElement returns the same object on every call.
     */
    final PsiElement psi = new FakePsiElement() {};

    Entity(String name) { this.name = name; }
    public Icon getIcon() { return null; }
    public PsiElement getPsiElement() { return psi; }
    public String getPersistenceElementName() { return name; }
    public List<QlAttribute> getAttributes() { return attributes; }

    /**
     * Adds one attribute and returns this for chaining. A null target makes a basic attribute
     * typed from the type text; a non-null target makes a relation, single-valued unless toMany is
     * set.
     */
    Entity attribute(String name, String type, Entity target, boolean toMany) {
      attributes.add(new QlAttribute() {
        public Icon getIcon() { return null; }
        public PsiElement getPsiElement() { return null; }
        public String getPersistenceElementName() { return name; }
        // Relations are given a null type text and so report no PsiType; a basic attribute's type
        // is built from text such as int or java.lang.String.
        public PsiType getPsiType() { return type == null ? null : JavaPsiFacade.getInstance(null).getElementFactory().createTypeFromText(type, null); }
        // A basic attribute has only a SINGLE component, and its target is VALUE. A relation has
        // an ENTITY target under SINGLE when single-valued and under VALUE when to-many. For
        // example, projects answers ENTITY only for ComponentType.VALUE and gives null for SINGLE.
        public ComponentTarget getComponentTarget(ComponentType c) {
          return target == null ? (c == ComponentType.SINGLE ? ComponentTarget.VALUE : null) : c == (toMany ? ComponentType.VALUE : ComponentType.SINGLE) ? ComponentTarget.ENTITY : null;
        }
        // Follows the same cases as getComponentTarget: the component that has a target yields the
        // attribute itself for a basic value, or the target entity for a relation, and every other
        // component yields null.
        public QlElement getComponentValue(ComponentType c) {
          return target == null ? (c == ComponentType.SINGLE ? this : null) : c == (toMany ? ComponentType.VALUE : ComponentType.SINGLE) ? target : null;
        }
      });
      return this;
    }
  }

  static final Entity DEPT = new Entity("Dept").attribute("name", "java.lang.String", null, false);
  static final Entity PROJECT = new Entity("Project").attribute("name", "java.lang.String", null, false);
  /**
   * Tests pick attributes by index, so the order of these calls matters: index 0 is name and index
   * 1 is salary.
   */
  static final Entity EMPLOYEE = new Entity("Employee").attribute("name", "java.lang.String", null, false).attribute("salary", "int", null, false)
    .attribute("dept", null, DEPT, false).attribute("projects", null, PROJECT, true);
  /**
   * The entities are listed in the order in which unqualified completion is expected to offer
   * them: Employee, Dept, Project.
   */
  static final QlModel MODEL = new QlModel() {
    public QlEntity[] getEntities() { return new QlEntity[]{EMPLOYEE, DEPT, PROJECT}; }
  };

  /**
   * Registered once for the class so that PsiFileFactory and LanguageParserDefinitions find a
   * parser for each dialect; HQL gets the Hql subclass.
   */
  @BeforeAll
  static void registerParsers() {
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(JpqlLanguage.JPQL, new QlParserDefinition());
    LanguageParserDefinitions.INSTANCE.addExplicitExtension(JpqlLanguage.HQL, new QlParserDefinition.Hql());
  }

  /**
   * Always builds JPQL, and stores the model under PERSISTENCE_MODEL_KEY before any test asks for
   * types or references.
   */
  static QlFile file(String text) {
    QlFile file = (QlFile)PsiFileFactory.getInstance(null).createFileFromText("a.ql", JpqlLanguage.JPQL, text);
    file.putUserData(QlFile.PERSISTENCE_MODEL_KEY, MODEL);
    return file;
  }

  /**
   * Depth-first and pre-order, each child added before its descendants, so the list follows text
   * order.
   */
  static <T extends PsiElement> List<T> all(PsiElement root, Class<T> aClass) {
    List<T> result = new ArrayList<>();
    for (PsiElement child : root.getChildren()) {
      if (aClass.isInstance(child)) result.add(aClass.cast(child));
      result.addAll(all(child, aClass));
    }
    return result;
  }

  /**
   * Returns the first reference expression in text order whose text matches exactly. An outer path
   * comes before its qualifier, so e.dept.name is found before e.dept. If nothing matches, the
   * test fails with the text as the message.
   */
  static QlReferenceExpression ref(QlFile file, String text) {
    for (QlReferenceExpression e : all(file, QlReferenceExpression.class)) if (e.getText().equals(text)) return e;
    throw new AssertionError(text);
  }

  @Test
  void expressionTypes() {
    // Concatenation with || types as STRING, COUNT as NUMBER, and the comparison as BOOLEAN, while
    // its arithmetic left side types as NUMBER.
    QlFile file = file("SELECT e.name, COUNT(e), e.name || 'x', e.projects FROM Employee e WHERE e.salary + 1 > 2");
    List<QlExpression> selected = file.getQuery().getSelectClause().getExpressionList();
    assertSame(QlType.STRING, selected.get(0).getType());
    assertSame(QlType.NUMBER, selected.get(1).getType());
    assertSame(QlType.STRING, selected.get(2).getType());
    QlComparisonExpression where = (QlComparisonExpression)file.getQuery().getWhereClause().getExpression();
    assertSame(QlType.BOOLEAN, where.getType());
    assertSame(QlType.NUMBER, where.getLeft().getType());
  }

  @Test
  void nullifHasItsFirstArgumentsTypeAndNewListIsACollection() {
    // NULLIF takes the type of its first argument, here the STRING of e.name.
    assertSame(QlType.STRING, file("SELECT NULLIF(e.name, 'x') FROM Employee e").getQuery().getSelectClause().getExpressionList().get(0).getType());
    // This HQL file is built without the model key; only the type of new list(...) is checked, and
    // that must be COLLECTION.
    QlFile hql = (QlFile)PsiFileFactory.getInstance(null).createFileFromText("a.hql", JpqlLanguage.HQL, "select new list(e.name) from Employee e");
    assertSame(QlType.COLLECTION, hql.getQuery().getSelectClause().getExpressionList().get(0).getType());
  }

  @Test
  void pathsResolveThroughAliasesAndRelations() {
    QlFile file = file("SELECT p FROM Employee e JOIN e.projects p, IN(e.dept) d WHERE p.name = d.name AND e.dept.name = e.foo");
    // e resolves to its alias definition and Employee to the entity. p reaches Project.name
    // through JOIN and d reaches Dept.name through IN, e.dept.name walks the single-valued
    // relation, and the unknown e.foo resolves to null.
    assertInstanceOf(QlAliasDefinition.class, ref(file, "e").resolve());
    assertSame(EMPLOYEE, ref(file, "Employee").resolve());
    assertSame(PROJECT.attributes.get(0), ref(file, "p.name").resolve());
    assertSame(DEPT.attributes.get(0), ref(file, "d.name").resolve());
    assertSame(DEPT.attributes.get(0), ref(file, "e.dept.name").resolve());
    assertNull(ref(file, "e.foo").resolve());
    // In an UPDATE with no alias, a bare attribute name resolves against the entity being updated.
    assertSame(EMPLOYEE.attributes.get(1), ref(file("UPDATE Employee SET salary = 1"), "salary").resolve());
  }

  /**
   * Reads each variant as a LookupElement and keeps its lookup string, in the order the reference
   * gives them.
   */
  static List<String> variants(QlReferenceExpression expression) {
    List<String> result = new ArrayList<>();
    for (Object variant : expression.getReference().getVariants()) result.add(((com.intellij.codeInsight.lookup.LookupElement)variant).getLookupString());
    return result;
  }

  @Test
  void referencesOfferAliasesEntitiesAndTheQualifiersAttributes() {
    QlFile file = file("SELECT e FROM Employee e JOIN e.projects p WHERE e.dept.name = p.name");
    // A qualified reference offers its qualifier's attributes in model order: e.dept offers
    // Employee's four, and e.dept.name offers Dept's single name.
    assertEquals(List.of("name", "salary", "dept", "projects"), variants(ref(file, "e.dept")));
    assertEquals(List.of("name"), variants(ref(file, "e.dept.name")));
    // Unqualified, the variants are the aliases in scope plus every entity; only membership and a
    // size of exactly 5 are checked, not order.
    List<String> unqualified = variants(ref(file, "e"));
    assertTrue(unqualified.containsAll(List.of("e", "p", "Employee", "Dept", "Project")) && unqualified.size() == 5, unqualified.toString());
    // With two range variables the order is fixed: aliases in declaration order, then entities in
    // model order.
    assertEquals(List.of("e", "d", "Employee", "Dept", "Project"), variants(ref(file("SELECT e FROM Employee e, Dept d WHERE e.name = d.name"), "d")));
    // In an UPDATE, a bare name offers the updated entity's attributes as well as the entity
    // names.
    List<String> implicit = variants(ref(file("UPDATE Employee SET salary = 1"), "salary"));
    assertTrue(implicit.containsAll(List.of("name", "salary", "dept", "projects", "Employee")), implicit.toString());
  }

  @Test
  void parametersAreDeclaredByFirstUse() {
    // :n is used twice but gives one declaration, so the keys are exactly n and 2; they are sorted
    // so that map order does not matter.
    QlFile file = file("SELECT e FROM Employee e WHERE e.name = :n OR e.salary = :n OR e.salary = ?2");
    assertEquals(List.of("2", "n"), file.getParameterDeclarations().keySet().stream().sorted().toList());
    List<QlInputParameter> parameters = all(file, QlInputParameter.class);
    // The second :n, at index 1 in text order, must resolve to the declaration stored for n.
    assertEquals(file.getParameterDeclarations().get("n"), parameters.get(1).getReference().resolve());
  }

  @Test
  void modelVisitorReportsTypeMismatchAndUnresolvedPaths() {
    // Each condition has one fault: a string against the number salary, the unknown attribute foo,
    // and numeric BETWEEN bounds for the string name.
    final QlFile file = file("SELECT e FROM Employee e WHERE e.salary = 'x' AND e.foo = 1 AND e.name BETWEEN 1 AND 2");
    final List<String> problems = new ArrayList<>();
    // The holder records each error as its message plus the covered text. Any info or warning
    // fails the test, so errors are the only reports allowed.
    QlVisitor visitor = file.getQlModel().createAnnotationVisitor(new AnnotationHolder() {
      public Annotation createErrorAnnotation(PsiElement element, String message) {
        // Delegates to the range form, so both error paths record problems the same way.
        return createErrorAnnotation(element.getTextRange(), message);
      }

      public Annotation createErrorAnnotation(TextRange range, String message) {
        problems.add(message + " @" + range.substring(file.getText()));
        return new Annotation(range.getStartOffset(), range.getEndOffset(), message);
      }

      public Annotation createInfoAnnotation(PsiElement element, String message) {
        throw new AssertionError(message);
      }

      public Annotation createWarningAnnotation(PsiElement element, String message) {
        throw new AssertionError(message);
      }
    });
    // Every PSI element is offered to the visitor in pre-order, so problems are collected in text
    // order.
    for (PsiElement element : all(file, PsiElement.class)) element.accept(visitor);
    assertEquals(List.of("Type mismatch: number type expected @'x'", "Can't resolve symbol 'foo' @foo",
                         "Type mismatch: string type expected @1", "Type mismatch: string type expected @2"), problems);
  }


  @Test
  void completionOffersTheKeywordsTheParserExpects() {
    // The trailing x stands where the parser expects the next clause; the element at the last
    // offset is that x.
    QlFile file = file("SELECT e FROM Employee e x");
    java.util.Collection<String> keywords = QlCompletionContributor.suggestKeywords(file.findElementAt(file.getTextLength() - 1));
    // Keywords that may follow a complete FROM clause are offered, while punctuation, the
    // identifier token name and RIGHT are not.
    assertTrue(keywords.containsAll(List.of("WHERE", "ORDER", "JOIN", "LEFT")), keywords.toString());
    assertFalse(keywords.contains("(") || keywords.contains("identifier") || keywords.contains("RIGHT"), keywords.toString());
  }

  @Test
  void findUsagesNamesAliases() {
    // The alias definition is reached by resolving the e in the select clause.
    QlAliasDefinition alias = (QlAliasDefinition)ref(file("SELECT e FROM Employee e"), "e").resolve();
    QlFindUsagesProvider provider = new QlFindUsagesProvider();
    assertTrue(provider.canFindUsagesFor(alias));
    // The alias is typed Alias and is named by its bare text.
    assertEquals("Alias", provider.getType(alias));
    assertEquals("e", provider.getNodeText(alias, true));
  }

  /**
   * Abstract: getPersistenceUnits and getEntityMappings come through Dom.impl below. The
   * constructor passes only the name JPA and nulls to Facet.
   */
  abstract static class UnitFacet extends Facet<Object> implements PersistenceFacet {
    UnitFacet() {
      super(null, null, "JPA", null, null);
    }
  }

  @Test
  void theRegisteredModelOfAQueryHasTheEntitiesOfEveryUnitOfTheModulesFacets(@TempDir Path dir) throws Exception {
    // a query file in a module whose JPA facet has the units of the entities Order and Person
    Files.writeString(dir.resolve("q.jpql"), "SELECT o FROM Order o");
    // One unit per entity name. Each unit reports isValid true and maps to mappings whose model
    // helper lists that single entity.
    final Map<PersistencePackage, PersistenceMappings> mappings = new HashMap<>();
    for (String name : List.of("Order", "Person")) {
      final PersistentEntity entity = Dom.of(PersistentEntity.class, Map.of("getName", ReadOnlyGenericValue.getInstance(name)));
      final PersistenceMappingsModelHelper helper = Dom.of(PersistenceMappingsModelHelper.class, Map.of("getPersistentEntities", List.of(entity)));
      // Units are HashMap keys, so their order is not fixed; the names are sorted before the
      // comparison.
      mappings.put(Dom.of(PersistencePackage.class, Map.of("isValid", true)), Dom.of(PersistenceMappings.class, Map.of("getModelHelper", helper)));
    }
    // The facet lists the units and looks up each unit's mappings in the map.
    final UnitFacet facet = Dom.impl(UnitFacet.class, Map.of("getPersistenceUnits", List.copyOf(mappings.keySet()),
                                                             "getEntityMappings", (Function<Object[], Object>)args -> mappings.get(args[0])));
    final FacetManager facets = Dom.of(FacetManager.class, Map.of("getAllFacets", new Facet[]{facet}));
    final ModuleRootManager roots = Dom.of(ModuleRootManager.class, Map.of("getContentRoots", new VirtualFile[]{LocalFileSystem.getInstance().findFileByPath(dir.toString())},
                                                                           "getDependencies", new Module[0]));
    // A one-element array breaks the cycle: the module manager must exist before the project, and
    // the project must exist before the module the manager returns.
    final Module[] modules = new Module[1];
    final ModuleManager moduleManager = new ModuleManager() {
      public Module[] getModules() {
        return modules;
      }
    };
    final Project project = Dom.of(Project.class, Map.of("getComponent", (Function<Object[], Object>)args -> args[0] == ModuleManager.class ? moduleManager : null));
    // The module hands out the facet manager and a root manager whose only content root is the
    // folder holding q.jpql, with no dependencies.
    modules[0] = Dom.of(Module.class, Map.of("getProject", project, "getComponent", (Function<Object[], Object>)args ->
      args[0] == FacetManager.class ? facets : args[0] == ModuleRootManager.class ? roots : null));
    final PsiManager psiManager = Dom.of(PsiManager.class, Map.of("getProject", project));
    final VirtualFile query = LocalFileSystem.getInstance().findFileByPath(dir.resolve("q.jpql").toString());
    // Built through the registered JPQL parser definition with a view provider that carries the
    // manager, the text and the virtual file. No model key is set, so the entities checked below
    // can only come from the module's facet units.
    final QlFile file = (QlFile)LanguageParserDefinitions.INSTANCE.forLanguage(JpqlLanguage.JPQL).createFile(new FileViewProvider() {
      public PsiManager getManager() { return psiManager; }
      public CharSequence getContents() { return "SELECT o FROM Order o"; }
      public VirtualFile getVirtualFile() { return query; }
    });

    final List<String> names = new ArrayList<>();
    for (QlEntity entity : file.getQlModel().getEntities()) names.add(entity.getPersistenceElementName());
    // Entity names from both units must appear; sorting removes the HashMap order.
    assertEquals(List.of("Order", "Person"), names.stream().sorted().toList());
  }
}
