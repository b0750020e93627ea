package com.intellij.javaee.supportProvider;

public interface JavaeeFrameworkSupportContributionModel {
}
