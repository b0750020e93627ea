package com.intellij.lang.aspectj.setup;

import com.intellij.lang.aspectj.AspectJFileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertSame;

class AspectJSupportLoaderTest {
  /** The mapping AspectJSupportLoader checks at start comes from the registered file type factory. */
  @Test
  void registeredFileTypeOwnsTheAjExtension() {
    // Looked up by extension alone, so any other type claiming "aj" fails this.
    assertSame(AspectJFileType.INSTANCE, FileTypeManager.getInstance().getFileTypeByExtension("aj"));
  }
}
