/*
 * Registers a pseudo file type named "Servlet" that claims only ServletAsVirtualFile instances, so
 * servlets opened as virtual files get a type of their own.
 */
package com.intellij.openapi.module;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.module.view.web.editor.ServletAsVirtualFile;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.ex.FakeFileType;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class WebApplicationFileTypeFactory extends FileTypeFactory {
  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    // The empty extension string leaves isMyFileType as the only way files are matched to this
    // type.
    consumer.consume(myServletFileType, "");
  }

  /**
   * Field initializers run during construction, so this field is already set when createFileTypes
   * is called, even though it is declared below it.
   */
  private final FakeFileType myServletFileType = new FakeFileType() {

    public
    @NotNull
    String getName() {
      return "Servlet";
    }

    public
    @NotNull
    String getDescription() {
      return J2EEBundle.message("servlet.fake.file.type.description");
    }

    public boolean isMyFileType(final VirtualFile virtualFile) {
      return virtualFile instanceof ServletAsVirtualFile;
    }
  };

}
