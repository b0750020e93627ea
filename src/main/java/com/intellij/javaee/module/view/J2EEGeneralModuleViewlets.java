package com.intellij.javaee.module.view;

public class J2EEGeneralModuleViewlets {
}
