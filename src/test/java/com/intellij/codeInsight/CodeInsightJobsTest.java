package com.intellij.codeInsight;

import com.intellij.codeInsight.completion.ExtendedELFunctionInsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.daemon.impl.analysis.annotator.EjbJarHighlightingVisitor;
import com.intellij.codeInsight.editorActions.JspELTypedHandler;
import com.intellij.codeInsight.editorActions.TypedHandlerDelegate;
import com.intellij.javaee.module.Dom;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.javaee.model.enums.PersistenceType;
import com.intellij.javaee.model.xml.ejb.CmpField;
import com.intellij.javaee.model.xml.ejb.EntityBean;
import com.intellij.openapi.module.EjbMetaDataContributor;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.xml.GenericDomValue;
import com.intellij.util.xml.highlighting.DomElementAnnotationHolder;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

class CodeInsightJobsTest {
  @Test
  void duplicatesAreReportedOnceEachWithTheFirstOccurrence() {
    final List<String> reported = new ArrayList<>();
    final List<String> items = Arrays.asList("a:1", "b:2", "a:3", "-:4", "a:5", "-:6");
    // The key is the text before ':'; "-" stands for no key, which is never a duplicate.
    EjbJarHighlightingVisitor.checkDuplicates(items, s -> s.startsWith("-") ? null : s.substring(0, 1), reported::add);
    assertEquals(Arrays.asList("a:3", "a:1", "a:5"), reported);
  }

  @Test
  void abstractSchemaFilterAcceptsOnlyTheEntitysSchemaNameTag() {
    final XmlTag entity = Dom.of(XmlTag.class, Map.of("getLocalName", "entity"));
    final XmlTag session = Dom.of(XmlTag.class, Map.of("getLocalName", "session"));
    final XmlTag inEntity = Dom.of(XmlTag.class, Map.of("getLocalName", "abstract-schema-name", "getParentTag", entity));
    final XmlTag inSession = Dom.of(XmlTag.class, Map.of("getLocalName", "abstract-schema-name", "getParentTag", session));
    final XmlTag otherInEntity = Dom.of(XmlTag.class, Map.of("getLocalName", "ejb-name", "getParentTag", entity));

    assertTrue(EjbMetaDataContributor.ABSTRACT_SCHEMA_FILTER.isAcceptable(inEntity, null));
    assertFalse(EjbMetaDataContributor.ABSTRACT_SCHEMA_FILTER.isAcceptable(inSession, null));
    assertFalse(EjbMetaDataContributor.ABSTRACT_SCHEMA_FILTER.isAcceptable(otherInEntity, null));
    assertFalse(EjbMetaDataContributor.ABSTRACT_SCHEMA_FILTER.isAcceptable("abstract-schema-name", null));
  }

  /** Types c into a one-line document whose caret stands at the end; gives the text afterwards. */
  private static String type(char c, String textBeforeCaret, Object fileType) {
    final StringBuilder text = new StringBuilder(textBeforeCaret);
    final Document document = Dom.of(Document.class, Map.of(
      "getCharsSequence", (java.util.function.Function<Object[], Object>)args -> text,
      "insertString", (java.util.function.Function<Object[], Object>)args -> { text.insert((Integer)args[0], (CharSequence)args[1]); return null; }));
    final CaretModel caret = Dom.of(CaretModel.class, Map.of("getOffset", textBeforeCaret.length()));
    final Editor editor = Dom.of(Editor.class, Map.of("getDocument", document, "getCaretModel", caret));
    final PsiFile file = Dom.of(PsiFile.class, Map.of("getFileType", fileType));
    final TypedHandlerDelegate.Result result = new JspELTypedHandler().charTyped(c, null, editor, file);
    return result + " " + text;
  }

  @Test
  void elTypedHandlerClosesAnExpressionOpenedInAJspPage() {
    assertEquals("STOP <p>${}", type('{', "<p>${", StdFileTypes.JSP));
    assertEquals("STOP #{}", type('{', "#{", StdFileTypes.JSPX));
    assertEquals("CONTINUE <p>{", type('{', "<p>{", StdFileTypes.JSP));
    assertEquals("CONTINUE ${", type('{', "${", StdFileTypes.XML));
    assertEquals("CONTINUE $(", type('(', "$(", StdFileTypes.JSP));
  }

  /** The problems the ejb-jar.xml highlighting gives a CMP entity bean with the prim-key-class and no prim-key-field. */
  private static List<String> problemsOfCmpBeanWithKey(String keyClass) {
    final List<String> problems = new ArrayList<>();
    final DomElementAnnotationHolder holder = Dom.of(DomElementAnnotationHolder.class, Map.of("createProblem",
      (java.util.function.Function<Object[], Object>)args -> { for (Object a : args) if (a instanceof String) problems.add((String)a); return null; }));
    final EntityBean bean = Dom.of(EntityBean.class, Map.of(
      "getPersistenceType", Dom.value(GenericDomValue.class, PersistenceType.CONTAINER),
      "getPrimKeyClass", Dom.of(GenericDomValue.class, Map.of("getValue", Dom.of(PsiClass.class, Map.of("getQualifiedName", keyClass)),
                                                              "getXmlTag", Dom.of(XmlTag.class, Map.of()))),
      "getPrimkeyField", Dom.value(GenericDomValue.class, null),
      "getHome", Dom.value(GenericDomValue.class, null),
      "getCmpVersion", Dom.value(GenericDomValue.class, null),
      "getCmpFields", List.of(Dom.of(CmpField.class, Map.of())),
      "getQueries", List.of()));
    new EjbJarHighlightingVisitor(holder).visitEntityBean(bean);
    return problems;
  }

  @Test
  void aMissingPrimKeyFieldIsReportedForASingleFieldKeyOnly() {
    assertEquals(List.of("No primary key field is defined"), problemsOfCmpBeanWithKey("java.lang.Integer"));
    assertEquals(List.of(), problemsOfCmpBeanWithKey("com.acme.OrderKey"));
  }

  @Test
  void anElFunctionWithoutPrefixIsCompletedInTheDefaultNamespace() {
    final List<String> prefixes = new ArrayList<>();
    final XmlTag tag = Dom.of(XmlTag.class, Map.of("getNamespaceByPrefix", (java.util.function.Function<Object[], Object>)args -> { prefixes.add((String)args[0]); return ""; }));
    final ELFunctionCallExpression call = Dom.of(ELFunctionCallExpression.class, Map.of("getParent", tag));
    final PsiElement name = Dom.of(PsiElement.class, Map.of("getParent", Dom.of(PsiElement.class, Map.of("getParent", call))));
    final PsiFile file = Dom.of(PsiFile.class, Map.of("findElementAt", name));
    final InsertionContext context = Dom.of(InsertionContext.class, Map.of("getFile", file));
    // ${length(list)}: the call has no namespace prefix
    new ExtendedELFunctionInsertHandler("length", "http://java.sun.com/jsp/jstl/functions", null).handleInsert(context, null);
    assertEquals(List.of(""), prefixes);
  }
}
