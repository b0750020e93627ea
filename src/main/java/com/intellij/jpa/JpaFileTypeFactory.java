/*
 * Registers a fake file type for persistence units shown as virtual files, so that a file belongs
 * to this type exactly when it is a PersistencePackageAsVirtualFile.
 */
package com.intellij.jpa;

import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFile;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.ex.FakeFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class JpaFileTypeFactory extends FileTypeFactory {
  private final FakeFileType myFileType = new FakeFileType() {
    @NotNull
    public String getName() {
      return "PeristenceUnit";
    }

    @NotNull
    public String getDescription() {
      return JpaMessages.message("persistence.unit.fake.file.type");
    }

    public boolean isMyFileType(VirtualFile file) {
      return file instanceof PersistencePackageAsVirtualFile;
    }

    // No syntax highlighter is supplied for files of this type.
    public SyntaxHighlighter getHighlighter(Project project, VirtualFile virtualFile) {
      return null;
    }
  };

  public void createFileTypes(@NotNull final FileTypeConsumer consumer) {
    // The single shared instance is handed to the consumer; membership is decided by isMyFileType,
    // not by name matching.
    consumer.consume(myFileType, "");
  }
}
