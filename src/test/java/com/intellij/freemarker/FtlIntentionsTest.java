/*
 * Lists the FreeMarker intentions offered at a caret position in a parsed template. Actions are
 * found through the intentionAction entries of plugin.xml and built with their no-argument
 * constructors. Each action is then asked whether it is available with a fake editor whose
 * document holds the template and whose caret sits at the given substring.
 */
package com.intellij.freemarker;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.javaee.module.Dom;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The registered FreeMarker intentions, as the host offers them at a caret. */
class FtlIntentionsTest {
  /** The texts of the FreeMarker intentions available with the caret at the first occurrence of caretAt. */
  private static List<String> available(String text, String caretAt) throws Exception {
    FtlFile file = FtlParserTest.parse(text);
    Document document = Dom.of(Document.class, Map.of("getCharsSequence", text));
    Editor editor = Dom.of(Editor.class, Map.of("getDocument", document,
                                                "getCaretModel", Dom.of(CaretModel.class, Map.of("getOffset", text.indexOf(caretAt)))));
    List<String> result = new ArrayList<>();
    // plugin.xml is read from the classpath, and its intentionAction elements keep the order in
    // which they are registered, which is also the order of the result.
    NodeList registered = DocumentBuilderFactory.newInstance().newDocumentBuilder()
      .parse(FtlIntentionsTest.class.getResourceAsStream("/META-INF/plugin.xml")).getElementsByTagName("intentionAction");
    for (int i = 0; i < registered.getLength(); i++) {
      String className = ((Element)registered.item(i)).getAttribute("className");
      // Entries outside the FreeMarker package are skipped.
      if (!className.startsWith("com.intellij.freemarker.")) continue;
      IntentionAction action = (IntentionAction)Class.forName(className).getDeclaredConstructor().newInstance();
      // A null project is passed to isAvailable.
      if (action.isAvailable(null, editor, file)) result.add(action.getText());
    }
    return result;
  }

  @Test
  void createMacroAndDefineVariableAreOffered() throws Exception {
    assertEquals(List.of("Create macro 'card'", "Declare implicit macro 'card'"), available("<@card name=\"a\"/>", "card"));
    // The caret is on the parameter p in the macro header, since "p>" first occurs there.
    assertEquals(List.of("Declare variable type in this file"), available("<#macro m p>${p}</#macro>", "p>"));
  }

  @Test
  void changeToPositionalNeedsEveryFormalGiven() throws Exception {
    // The caret is on the first '=' of the call, and the call names both formals a and b.
    assertEquals(List.of("Change to positional parameters"), available("<#macro m a b></#macro><@m b=2 a=1/>", "="));
    // a would have no value in the positional list
    assertEquals(List.of(), available("<#macro m a b></#macro><@m b=2/>", "="));
    // b keeps its default when left out at the end
    assertEquals(List.of("Change to positional parameters"), available("<#macro m a b=1></#macro><@m a=2/>", "=2"));
  }
}
