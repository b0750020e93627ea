package com.intellij.persistence.database;

public class QueryParametersProvider<T> {
}
