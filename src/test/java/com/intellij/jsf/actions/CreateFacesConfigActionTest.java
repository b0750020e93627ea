/*
 * Checks that creating a faces-config writes a JSF config file holding the template of the default
 * version, once by calling the action's create method directly and once by running the registered
 * action. The directory helper stands in for a folder: its createFile makes a real, empty file in
 * the temporary folder and returns a file whose getVirtualFile finds that path through
 * LocalFileSystem. Each test then saves all documents and reads the text straight from disk.
 */
package com.intellij.jsf.actions;

import com.intellij.ide.IdeView;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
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
      // Every other directory method answers null, so the code under test gets no parent, module
      // or facet from this folder.
      if (!"createFile".equals(m.getName())) return null;
      // The first argument is the new file's name; Files.createFile throws if a file of that name
      // already exists in the folder.
      final Path path = Files.createFile(dir.resolve((String)a[0]));
      return Proxy.newProxyInstance(PsiFile.class.getClassLoader(), new Class<?>[]{PsiFile.class}, (file, method, args) ->
        "getVirtualFile".equals(method.getName()) ? LocalFileSystem.getInstance().findFileByPath(path.toString()) : null);
    });
  }

  @Test
  void newFacesConfigHoldsTheTemplateOfTheDefaultVersion(@TempDir Path dir) throws Exception {
    final PsiElement[] created = new CreateFacesConfigAction().create("my-faces", directory(dir));
    assertEquals(1, created.length);
    // Saving all documents writes any text still held only in an editor document to disk, so
    // Files.readString below sees the template.
    FileDocumentManager.getInstance().saveAllDocuments();
    final String text = Files.readString(dir.resolve("my-faces.xml"), StandardCharsets.UTF_8);
    // Calling create with "my-faces" gives the file name "my-faces.xml", and the template must
    // declare version 2.0.
    assertTrue(text.contains("<faces-config") && text.contains("version=\"2.0\""), text);
  }

  @Test
  void actionCreatesTheFileItsDialogIsClosedWith(@TempDir Path dir) throws Exception {
    final IdeView view = new IdeView() {
      public PsiDirectory[] getDirectories() { return new PsiDirectory[]{directory(dir)}; }
    };
    final Project project = (Project)Proxy.newProxyInstance(Project.class.getClassLoader(), new Class<?>[]{Project.class}, (p, m, a) -> null);
    // Only IDE_VIEW and PROJECT are answered, with the view over the temp folder and a project
    // whose every method answers null; all other keys give null.
    final DataContext context = id -> LangDataKeys.IDE_VIEW.is(id) ? view : PlatformDataKeys.PROJECT.is(id) ? project : null;
    // without a screen the dialog is closed with OK on its initial name
    ActionManager.getInstance().getAction("Jsf.CreateFacesConfig").actionPerformed(new AnActionEvent(context));
    FileDocumentManager.getInstance().saveAllDocuments();
    // The dialog's initial name leads to the file name faces-config.xml.
    assertTrue(Files.readString(dir.resolve("faces-config.xml"), StandardCharsets.UTF_8).contains("<faces-config"));
  }
}
