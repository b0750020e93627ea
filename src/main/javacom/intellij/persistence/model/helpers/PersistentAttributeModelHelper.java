package com.intellij.persistence.model.helpers;

public interface PersistentAttributeModelHelper {
}
