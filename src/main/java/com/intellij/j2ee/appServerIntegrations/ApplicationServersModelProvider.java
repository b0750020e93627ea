package com.intellij.j2ee.appServerIntegrations;

public interface ApplicationServersModelProvider {
}
