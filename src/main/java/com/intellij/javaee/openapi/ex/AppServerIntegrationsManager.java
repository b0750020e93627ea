package com.intellij.javaee.openapi.ex;

public class AppServerIntegrationsManager {
}
