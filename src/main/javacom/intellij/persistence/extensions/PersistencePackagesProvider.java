package com.intellij.persistence.extensions;

public interface PersistencePackagesProvider {
}
