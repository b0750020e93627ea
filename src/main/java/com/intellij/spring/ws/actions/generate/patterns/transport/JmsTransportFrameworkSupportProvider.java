package com.intellij.spring.ws.actions.generate.patterns.transport;

public interface JmsTransportFrameworkSupportProvider {
}
