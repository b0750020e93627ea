package com.intellij.jpa.ql.model;

public class ScopeQlModel {
}
