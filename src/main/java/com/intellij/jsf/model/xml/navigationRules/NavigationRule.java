package com.intellij.jsf.model.xml.navigationRules;

public interface NavigationRule {
}
