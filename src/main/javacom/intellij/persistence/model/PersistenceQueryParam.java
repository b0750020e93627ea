package com.intellij.persistence.model;

public abstract class PersistenceQueryParam {
}
