package com.intellij.spring.ws.actions.generate.patterns.transport;

import com.intellij.spring.model.actions.patterns.frameworks.FrameworkSupportProvider;
import com.intellij.util.ArrayUtil;

import org.jetbrains.annotations.NonNls;

/**
 * The beans of a transport of Spring Web Services: the transport's own beans, which hand the messages they receive to
 * the "messageDispatcher" bean, made with the "messageFactory" bean, followed by those two.
 */
public abstract class AbstractTransportFrameworkSupportProvider implements FrameworkSupportProvider {
  @NonNls private static final String MESSAGE_FACTORY =
    "<bean id=\"messageFactory\" class=\"org.springframework.ws.soap.saaj.SaajSoapMessageFactory\"/>";
  @NonNls private static final String MESSAGE_DISPATCHER =
    "<bean id=\"messageDispatcher\" class=\"org.springframework.ws.soap.server.SoapMessageDispatcher\"/>";

  protected abstract String[] getTransportBeans();

  public String[] getBeans() {
    return ArrayUtil.mergeArrays(getTransportBeans(), new String[]{MESSAGE_FACTORY, MESSAGE_DISPATCHER});
  }
}
