package com.intellij.jpa.model.manipulators;

public interface JpaAnnoAttributeManipulator {
}
