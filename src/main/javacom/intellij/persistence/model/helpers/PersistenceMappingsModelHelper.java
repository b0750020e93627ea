package com.intellij.persistence.model.helpers;

public interface PersistenceMappingsModelHelper {
}
