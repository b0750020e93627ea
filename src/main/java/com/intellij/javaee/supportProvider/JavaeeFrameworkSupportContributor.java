package com.intellij.javaee.supportProvider;

public interface JavaeeFrameworkSupportContributor {
}
