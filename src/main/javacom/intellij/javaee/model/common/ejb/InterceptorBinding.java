package com.intellij.javaee.model.common.ejb;

public abstract class InterceptorBinding {
}
