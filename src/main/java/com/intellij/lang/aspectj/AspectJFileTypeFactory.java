package com.intellij.lang.aspectj;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Registers the AspectJ file type for the "aj" extension (AspectJSupportLoader checks the mapping at start).
 */
public class AspectJFileTypeFactory extends FileTypeFactory {
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    // The extension is taken from the file type, so the two stay in step.
    consumer.consume(AspectJFileType.INSTANCE, AspectJFileType.INSTANCE.getDefaultExtension());
  }
}
