package com.intellij.javaee.run.configuration;

public interface ServerModel {
}
