package com.intellij.javaee;

import com.intellij.javaee.module.view.common.editor.FacetAsVirtualFile;
import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.ex.FakeFileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;

public class JavaeeFileTypeFactory extends FileTypeFactory {
  /**
   * Placeholder file type that claims only facet editor files, so facets can be opened as virtual
   * files.
   */
  private final FakeFileType myFileType = new FakeFileType() {

    @NotNull
    public String getName() {
      return "J2EEModule";
    }

    @NotNull
    public String getDescription() {
      return J2EEBundle.message("j2ee.facet.fake.file.type");
    }

    public boolean isMyFileType(VirtualFile file) {
      return file instanceof FacetAsVirtualFile;
    }

    public SyntaxHighlighter getHighlighter(final Project project, final VirtualFile virtualFile) {
      // No highlighting is provided for these files.
      return null;
    }
  };

  public void createFileTypes(@NotNull final FileTypeConsumer consumer) {
    // Registered with no extension; files are matched only through isMyFileType.
    consumer.consume(myFileType, "");
  }
}
