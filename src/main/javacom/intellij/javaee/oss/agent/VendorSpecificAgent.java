package com.intellij.javaee.oss.agent;

public interface VendorSpecificAgent {
}
