package com.intellij.persistence.facet;

public abstract class PersistencePackageDefaults {
}
