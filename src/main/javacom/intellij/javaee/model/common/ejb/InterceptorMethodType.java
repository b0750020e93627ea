package com.intellij.javaee.model.common.ejb;

public enum InterceptorMethodType {
}
