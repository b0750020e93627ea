package com.intellij.javaee.model.common.ejb;

public interface InterceptorMethodContainer {
}
