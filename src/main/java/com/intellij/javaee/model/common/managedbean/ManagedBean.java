package com.intellij.javaee.model.common.managedbean;

import com.intellij.javaee.model.common.EnvironmentGroup;

public interface ManagedBean extends EnvironmentGroup {
}
