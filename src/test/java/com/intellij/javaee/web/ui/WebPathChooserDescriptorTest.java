/*
 * Checks which files the web path chooser lets through. A descriptor built over one web root
 * ("web" under a temporary folder) must show the folders leading to that root, the root itself and
 * files inside it, while hiding a sibling folder outside the root.
 */
package com.intellij.javaee.web.ui;

import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** The chooser a web path control opens: it shows the files of the facet's web roots and the folders leading to them. */
class WebPathChooserDescriptorTest {
  @Test
  void showsWebRootFilesAndTheFoldersAboveOnly(@TempDir Path dir) throws Exception {
    // Layout: web/css/a.css inside the root, and src as a sibling folder that lies neither in the
    // root nor on the way to it.
    Files.createDirectories(dir.resolve("web/css"));
    Files.createDirectories(dir.resolve("src"));
    Files.writeString(dir.resolve("web/css/a.css"), "");
    final WebPathChooserDescriptor descriptor = new WebPathChooserDescriptor(true, false, false, false, false, false,
                                                                             List.of(new WebRoot(dir.resolve("web").toUri().toString(), "/", null)));
    final LocalFileSystem fs = LocalFileSystem.getInstance();
    // The empty path stands for the temporary folder itself, which lies above the root. Each path
    // is passed as the assertion message, so a failure names the file.
    for (String path : List.of("", "web", "web/css/a.css")) {
      assertTrue(descriptor.isFileVisible(fs.findFileByPath(dir.resolve(path).toString()), false), path);
    }
    final VirtualFile src = fs.findFileByPath(dir.resolve("src").toString());
    assertFalse(descriptor.isFileVisible(src, false));
  }
}
