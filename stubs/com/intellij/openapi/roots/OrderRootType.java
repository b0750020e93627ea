// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.roots.OrderRootType.
package com.intellij.openapi.roots;

public interface OrderRootType {
  OrderRootType CLASSES = new OrderRootType() { };
  OrderRootType SOURCES = new OrderRootType() { };
  OrderRootType DOCUMENTATION = new OrderRootType() { };
}
