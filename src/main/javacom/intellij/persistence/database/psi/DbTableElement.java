package com.intellij.persistence.database.psi;

public interface DbTableElement {
}
