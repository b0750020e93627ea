package com.intellij.spring.ws.actions.generate.patterns.transport;

import org.jetbrains.annotations.NonNls;

/**
 * Generates the Spring beans of the Email transport of Spring Web Services.
 */
public class EmailTransportFrameworkSupportProvider extends AbstractTransportFrameworkSupportProvider {
  private static final EmailTransportFrameworkSupportProvider INSTANCE = new EmailTransportFrameworkSupportProvider();

  public static EmailTransportFrameworkSupportProvider getInstance() {
    return INSTANCE;
  }

  @NonNls
  protected String[] getTransportBeans() {
    return new String[]{
      "<bean id=\"messageReceiver\" class=\"org.springframework.ws.transport.mail.MailMessageReceiver\">\n" +
      "  <property name=\"messageFactory\" ref=\"messageFactory\"/>\n" +
      "  <property name=\"from\" value=\"server@example.com\"/>\n" +
      "  <property name=\"storeUri\" value=\"imap://server:password@imap.example.com/INBOX\"/>\n" +
      "  <property name=\"transportUri\" value=\"smtp://smtp.example.com\"/>\n" +
      "  <property name=\"messageReceiver\" ref=\"messageDispatcher\"/>\n" +
      "</bean>"
    };
  }
}
