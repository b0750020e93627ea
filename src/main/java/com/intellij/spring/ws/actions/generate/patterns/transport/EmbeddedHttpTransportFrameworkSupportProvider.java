package com.intellij.spring.ws.actions.generate.patterns.transport;

import org.jetbrains.annotations.NonNls;

/**
 * Generates the Spring beans of the EmbeddedHttp transport of Spring Web Services.
 */
public class EmbeddedHttpTransportFrameworkSupportProvider extends AbstractTransportFrameworkSupportProvider {
  private static final EmbeddedHttpTransportFrameworkSupportProvider INSTANCE = new EmbeddedHttpTransportFrameworkSupportProvider();

  public static EmbeddedHttpTransportFrameworkSupportProvider getInstance() {
    return INSTANCE;
  }

  @NonNls
  protected String[] getTransportBeans() {
    return new String[]{
      "<bean id=\"httpServer\" class=\"org.springframework.remoting.support.SimpleHttpServerFactoryBean\">\n" +
      "  <property name=\"contexts\">\n" +
      "    <map>\n" +
      "      <entry key=\"/service\" value-ref=\"soapHandler\"/>\n" +
      "    </map>\n" +
      "  </property>\n" +
      "</bean>",
      "<bean id=\"soapHandler\" class=\"org.springframework.ws.transport.http.WebServiceMessageReceiverHttpHandler\">\n" +
      "  <property name=\"messageFactory\" ref=\"messageFactory\"/>\n" +
      "  <property name=\"messageReceiver\" ref=\"messageDispatcher\"/>\n" +
      "</bean>"
    };
  }
}
