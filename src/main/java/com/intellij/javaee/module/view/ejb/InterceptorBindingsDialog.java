package com.intellij.javaee.module.view.ejb;

public class InterceptorBindingsDialog {
}
