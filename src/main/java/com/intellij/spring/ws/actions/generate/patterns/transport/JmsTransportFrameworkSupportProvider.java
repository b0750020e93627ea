package com.intellij.spring.ws.actions.generate.patterns.transport;

import org.jetbrains.annotations.NonNls;

/**
 * Generates the Spring beans of the Jms transport of Spring Web Services.
 */
public class JmsTransportFrameworkSupportProvider extends AbstractTransportFrameworkSupportProvider {
  private static final JmsTransportFrameworkSupportProvider INSTANCE = new JmsTransportFrameworkSupportProvider();

  public static JmsTransportFrameworkSupportProvider getInstance() {
    return INSTANCE;
  }

  @NonNls
  protected String[] getTransportBeans() {
    return new String[]{
      "<bean class=\"org.springframework.jms.listener.DefaultMessageListenerContainer\">\n" +
      "  <property name=\"connectionFactory\" ref=\"connectionFactory\"/>\n" +
      "  <property name=\"destinationName\" value=\"RequestQueue\"/>\n" +
      "  <property name=\"messageListener\">\n" +
      "    <bean class=\"org.springframework.ws.transport.jms.WebServiceMessageListener\">\n" +
      "      <property name=\"messageFactory\" ref=\"messageFactory\"/>\n" +
      "      <property name=\"messageReceiver\" ref=\"messageDispatcher\"/>\n" +
      "    </bean>\n" +
      "  </property>\n" +
      "</bean>"
    };
  }
}
