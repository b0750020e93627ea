package com.intellij.javaee.appServerIntegrations;

public class ApplicationServerPersistentDataEditor<T> {
}
