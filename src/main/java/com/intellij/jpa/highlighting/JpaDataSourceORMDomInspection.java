package com.intellij.jpa.highlighting;

public interface JpaDataSourceORMDomInspection {
}
