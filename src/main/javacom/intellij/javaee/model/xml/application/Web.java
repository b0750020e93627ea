package com.intellij.javaee.model.xml.application;

public interface Web {
}
