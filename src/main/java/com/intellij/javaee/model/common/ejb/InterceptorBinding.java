package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;

public interface InterceptorBinding extends JavaeeModelElement {
}
