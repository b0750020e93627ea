/*
 * Checks the beans that each transport support fix generates. generate runs a fix's framework
 * support provider through FrameworkSupportTemplatesRunner against an editor whose document
 * records its insertions into a StringBuilder. The assertions then look in the resulting text for
 * the bean classes and references each transport needs.
 */
package com.intellij.spring.ws.inspections.configuration;

import com.intellij.javaee.module.Dom;
import com.intellij.openapi.editor.CaretModel;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.xml.XmlFile;
import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportTemplatesRunner;
import org.junit.jupiter.api.Test;

import java.util.Map;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TransportSupportFixTest {
  /** The text of a file open in an editor whose caret stands between "<beans>" and "</beans>", after the fix's beans are generated. */
  private static String generate(AbstractTransportSupportFix fix) {
    // Offset 8 is just past "<beans>\n" (seven characters plus the newline), so the generated
    // beans land inside the beans element.
    final StringBuilder text = new StringBuilder("<beans>\n</beans>");
    final Document document = Dom.of(Document.class, Map.of(
      "insertString", (Function<Object[], Object>)args -> { text.insert((Integer)args[0], (CharSequence)args[1]); return null; }));
    final Editor editor = Dom.of(Editor.class, Map.of("getDocument", document, "getCaretModel", Dom.of(CaretModel.class, Map.of("getOffset", 8))));
    FrameworkSupportTemplatesRunner.generateSpringBeans(fix.getFrameworkSupportProvider(), null, editor, null);
    return text.toString();
  }

  @Test
  void eachTransportFixAddsTheBeanTheInspectionLooksForWithTheBeansItRefersTo() {
    final XmlFile file = Dom.of(XmlFile.class, Map.of());
    final String email = generate(new AddEmailTransportSupportFix(file));
    assertTrue(email.startsWith("<beans>\n<bean id=\"messageReceiver\" class=\"org.springframework.ws.transport.mail.MailMessageReceiver\">"), email);
    assertTrue(email.endsWith("<bean id=\"messageFactory\" class=\"org.springframework.ws.soap.saaj.SaajSoapMessageFactory\"/>\n" +
                              "<bean id=\"messageDispatcher\" class=\"org.springframework.ws.soap.server.SoapMessageDispatcher\"/>\n</beans>"), email);

    // a subclass of AbstractJmsListeningContainer, listening with the Spring WS listener
    final String jms = generate(new AddJmsTransportSupportFix(file));
    assertTrue(jms.contains("class=\"org.springframework.jms.listener.DefaultMessageListenerContainer\""), jms);
    assertTrue(jms.contains("class=\"org.springframework.ws.transport.jms.WebServiceMessageListener\""), jms);

    final String http = generate(new AddEmbeddedHttpTransportSupportFix(file));
    assertTrue(http.contains("class=\"org.springframework.remoting.support.SimpleHttpServerFactoryBean\""), http);
    assertTrue(http.contains("<entry key=\"/service\" value-ref=\"soapHandler\"/>"), http);
    assertTrue(http.contains("<bean id=\"soapHandler\""), http);
    // Splitting on "<bean id=" gives one more piece than there are matches, so 5 pieces mean four
    // beans with an id.
    assertEquals(5, http.split("<bean id=").length);
  }
}
