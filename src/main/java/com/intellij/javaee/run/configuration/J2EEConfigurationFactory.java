package com.intellij.javaee.run.configuration;

public interface J2EEConfigurationFactory {
}
