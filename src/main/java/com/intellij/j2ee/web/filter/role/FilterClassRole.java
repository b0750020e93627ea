package com.intellij.j2ee.web.filter.role;

public interface FilterClassRole {
}
