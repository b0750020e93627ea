package com.intellij.persistence.database.psi;

public class DbDataSourceElementImpl {
}
