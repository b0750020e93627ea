package com.intellij.javaee.converting.artifacts;

import org.jetbrains.annotations.Nullable;

/**
 * How an old packaging entry ("containerElement") placed its item: the "method" attribute holds
 * the id. The *_LINK_VIA_MANIFEST methods also put the item on the archive's manifest classpath.
 */
public enum PackagingMethod {
  /**
   * These ids are the values of the "method" attribute; getById maps stored entries by them, so
   * changing one stops old entries from matching.
   */
  DO_NOT_PACKAGE("0"),
  COPY_FILES("1"),
  JAR_AND_COPY_FILE("2"),
  JAR_AND_COPY_FILE_AND_LINK_VIA_MANIFEST("3"),
  COPY_FILES_AND_LINK_VIA_MANIFEST("4"),
  INCLUDE_MODULE_IN_BUILD("5");

  private final String myId;

  PackagingMethod(String id) {
    myId = id;
  }

  public String getId() {
    return myId;
  }

  /** The method with this id; null for an unknown or missing id. */
  @Nullable
  public static PackagingMethod getById(@Nullable String id) {
    for (PackagingMethod method : values()) {
      // Calling equals on the constant's id means a null id simply matches nothing.
      if (method.myId.equals(id)) return method;
    }
    return null;
  }

  /** True for the methods that pack the item into a jar of its own (the output path names that jar). */
  public boolean isJar() {
    return this == JAR_AND_COPY_FILE || this == JAR_AND_COPY_FILE_AND_LINK_VIA_MANIFEST;
  }

  /**
   * True for ids "3" and "4", which also add the item to the manifest classpath.
   */
  public boolean isLinkViaManifest() {
    return this == JAR_AND_COPY_FILE_AND_LINK_VIA_MANIFEST || this == COPY_FILES_AND_LINK_VIA_MANIFEST;
  }
}
