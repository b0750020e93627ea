/*
 * Parses small templates through FtlParserTest.parse and checks what the macro features return.
 * Named arguments of a call resolve to the macro's parameter declarations. Parameter info marks
 * the argument under the caret. A call's loop variables take the union of the types that the
 * nested directives pass. The registered definitions searchers report the other definition of a
 * duplicated macro. Editors and contexts are built by Dom.of from maps of method names to results.
 */
package com.intellij.freemarker;

import com.intellij.freemarker.psi.FtlArgumentList;
import com.intellij.freemarker.psi.directives.FtlMacro;
import com.intellij.freemarker.psi.directives.FtlParameterDeclaration;
import com.intellij.freemarker.psi.directives.FtlSignatureDirective;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.variables.FtlVariable;
import com.intellij.javaee.module.Dom;
import com.intellij.lang.parameterInfo.UpdateParameterInfoContext;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.QueryExecutor;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** References, parameter info and the definitions search on macro calls and definitions. */
class FtlMacroCallsTest {
  @Test
  void namedArgumentsResolveToTheMacroParametersAndParameterInfoFollowsThem() {
    String text = "<#macro card name price></#macro><@card name=\"a\" price=3/>";
    FtlFile file = FtlParserTest.parse(text);
    // lastIndexOf picks the occurrence in the call, not the one in the macro definition, so the
    // references found belong to the argument names.
    int price = text.lastIndexOf("price");
    PsiElement name = file.findReferenceAt(text.lastIndexOf("name")).resolve();
    assertEquals("name", ((FtlParameterDeclaration)name).getName());
    assertEquals("price", ((FtlParameterDeclaration)file.findReferenceAt(price).resolve()).getName());

    List<Integer> current = new ArrayList<>();
    // The caret sits one character into price, the second argument, so the expected current
    // parameter index is 1.
    Editor editor = Dom.of(Editor.class, Map.of("getCaretModel", Dom.of(CaretModel.class, Map.of("getOffset", price + 1))));
    FtlMacro call = PsiTreeUtil.findChildOfType(file, FtlMacro.class);
    // setCurrentParameter maps to a function that records the index the handler passes in.
    // getObjectsToView offers the macro type of the call.
    UpdateParameterInfoContext context = Dom.of(UpdateParameterInfoContext.class, Map.of(
      "getFile", file, "getOffset", price + 1, "getEditor", editor, "getObjectsToView", new Object[]{call.getMacroType()},
      "setCurrentParameter", (Function<Object[], Object>)args -> current.add((Integer)args[0])));
    FtlParameterInfoHandler handler = new FtlParameterInfoHandler();
    // Parameter info runs in two steps: find the argument list at the context offset, then update
    // it. The update reports the current parameter back through the context.
    FtlArgumentList list = handler.findElementForUpdatingParameterInfo(context);
    handler.updateParameterInfo(list, context);
    assertEquals(List.of(1), current);
  }

  @Test
  void loopVariableTakesTheTypesOfEveryNestedCall() {
    // The two nested directives pass (1, 'a') and (1, 2), so y, the second loop variable, gets the
    // union of int and String.
    String text = "<#macro m><#nested 1, 'a'/><#nested 1, 2/></#macro><@m; x, y>${y}</@m>";
    // lastIndexOf finds the y in ${y}, whose reference resolves to the loop variable declared
    // after the semicolon.
    FtlVariable y = (FtlVariable)FtlParserTest.parse(text).findReferenceAt(text.lastIndexOf("y")).resolve();
    assertEquals("int | String", y.getType().getPresentableText());
  }

  @Test
  void definitionsSearchListsEachOtherDefinitionOnce() {
    FtlFile file = FtlParserTest.parse("<#macro a></#macro><#macro a>x</#macro>");
    FtlSignatureDirective first = PsiTreeUtil.findChildOfType(file, FtlSignatureDirective.class);
    List<String> found = new ArrayList<>();
    // Each definitions-search extension runs on the first macro and adds the text of what it
    // finds. The expected list holds the second definition exactly once: the first is not
    // reported, and no searcher repeats a result.
    for (QueryExecutor<PsiElement, PsiElement> searcher : new ExtensionPointName<QueryExecutor<PsiElement, PsiElement>>("com.intellij.definitionsSearch").getExtensions()) {
      searcher.execute(first, element -> found.add(element.getText()));
    }
    assertEquals(List.of("<#macro a>x</#macro>"), found);
  }
}
