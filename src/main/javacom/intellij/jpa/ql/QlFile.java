package com.intellij.jpa.ql;

public interface QlFile {
}
