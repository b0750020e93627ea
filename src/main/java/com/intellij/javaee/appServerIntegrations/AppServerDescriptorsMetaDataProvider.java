package com.intellij.javaee.appServerIntegrations;

public interface AppServerDescriptorsMetaDataProvider {
}
