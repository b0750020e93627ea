package com.intellij.javaee.model.common.ejb;

import com.intellij.javaee.model.common.JavaeeModelElement;

public interface Query extends JavaeeModelElement {
}
