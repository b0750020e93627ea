package com.intellij.jsf.actions;

import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CreateFacesConfigActionTest {
  /** A folder of a module without a web facet, whose new files are files on disk. */
  private static PsiDirectory directory(Path dir) {
    return (PsiDirectory)Proxy.newProxyInstance(PsiDirectory.class.getClassLoader(), new Class<?>[]{PsiDirectory.class}, (p, m, a) -> {
      if (!"createFile".equals(m.getName())) return null;
      final Path path = Files.createFile(dir.resolve((String)a[0]));
      return Proxy.newProxyInstance(PsiFile.class.getClassLoader(), new Class<?>[]{PsiFile.class}, (file, method, args) ->
        "getVirtualFile".equals(method.getName()) ? LocalFileSystem.getInstance().findFileByPath(path.toString()) : null);
    });
  }

  @Test
  void newFacesConfigHoldsTheTemplateOfTheDefaultVersion(@TempDir Path dir) throws Exception {
    final PsiElement[] created = new CreateFacesConfigAction().create("my-faces", directory(dir));
    assertEquals(1, created.length);
    FileDocumentManager.getInstance().saveAllDocuments();
    final String text = Files.readString(dir.resolve("my-faces.xml"), StandardCharsets.UTF_8);
    assertTrue(text.contains("<faces-config") && text.contains("version=\"2.0\""), text);
  }
}
