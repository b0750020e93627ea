package com.intellij.javaee.oss.server;

public interface JavaeeIntegration {
}
