package com.intellij.persistence.util;

public interface PersistenceModelBrowser {
}
