package com.intellij.persistence.model.validators;

public interface ModelValidator {
}
