// Stand-in for the host IDE (not rebuilt): com.intellij.persistence.database.QueryParametersProvider.
package com.intellij.persistence.database;

public class QueryParametersProvider<T> {
}
