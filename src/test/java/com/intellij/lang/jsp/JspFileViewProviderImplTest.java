/*
 * Checks the JSP view provider for an empty index.jsp. The first test builds the provider directly
 * and checks its language trees, their order and the PSI classes behind them. The second finds the
 * factory registered on the file view provider extension point, builds the page through it, and
 * checks that the JSP formatter accepts the resulting JSP tree as its root.
 */
package com.intellij.lang.jsp;

import com.intellij.lang.StdLanguages;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileSystem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.jsp.JspFileImpl;
import com.intellij.psi.impl.source.jsp.JspJavaFileImpl;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.ArrayList;

import static org.junit.jupiter.api.Assertions.*;

class JspFileViewProviderImplTest {
  /**
   * A local, writable file with empty contents, zero length and time stamp, and no parent or
   * children, so the page declares no content type at all.
   */
  private static final VirtualFile PAGE = new VirtualFile() {
    public String getName() { return "index.jsp"; }
    public String getPath() { return "/index.jsp"; }
    public boolean isDirectory() { return false; }
    public VirtualFile[] getChildren() { return new VirtualFile[0]; }
    public VirtualFileSystem getFileSystem() { return LocalFileSystem.getInstance(); }
    public boolean isWritable() { return true; }
    public boolean isValid() { return true; }
    public VirtualFile getParent() { return null; }
    public OutputStream getOutputStream(Object requestor, long stamp, long time) { return null; }
    public byte[] contentsToByteArray() { return new byte[0]; }
    public long getTimeStamp() { return 0; }
    public long getLength() { return 0; }
    public void refresh(boolean asynchronous, boolean recursive, Runnable postRunnable) { }
    public InputStream getInputStream() { return new ByteArrayInputStream(new byte[0]); }
  };

  @Test
  void pageWithoutContentTypeIsJspHtmlAndJavaTrees() {
    // Every method of this proxy returns null. A method with a primitive return type would then
    // fail on unboxing, so these steps pass only while the provider calls no such method.
    PsiManager manager = (PsiManager)Proxy.newProxyInstance(PsiManager.class.getClassLoader(), new Class<?>[]{PsiManager.class}, (p, m, a) -> null);
    JspFileViewProviderImpl provider = new JspFileViewProviderImpl(manager, PAGE, true);

    // The set is copied into a list so that its iteration order is checked too: JSP first, then
    // HTML, then Java.
    assertEquals(Arrays.asList(StdLanguages.JSP, StdLanguages.HTML, StdLanguages.JAVA), new ArrayList<>(provider.getLanguages()));
    assertInstanceOf(JspFileImpl.class, provider.getPsi(StdLanguages.JSP));
    assertInstanceOf(JspJavaFileImpl.class, provider.getPsi(StdLanguages.JAVA));
  }

  /** The registered factory gives a page its view provider, whose JSP tree is the one the JSP formatter reads. */
  @Test
  void registeredFactoryGivesThePageTheTreeTheFormatterReads() {
    PsiManager manager = (PsiManager)Proxy.newProxyInstance(PsiManager.class.getClassLoader(), new Class<?>[]{PsiManager.class}, (p, m, a) -> null);
    // The factory is looked up through the extension point the way the host finds it. If it is not
    // registered, orElseThrow fails with NoSuchElementException.
    com.intellij.psi.FileViewProviderFactory factory = Arrays.stream(com.intellij.openapi.extensions.ExtensionPointName
        .<com.intellij.psi.FileViewProviderFactory>create("com.intellij.lang.fileViewProviderFactory").getExtensions())
      .filter(f -> f instanceof JspFileViewProviderFactory).findFirst().orElseThrow();
    com.intellij.psi.FileViewProvider provider = factory.createFileViewProvider(PAGE, StdLanguages.JSP, manager, true);

    com.intellij.psi.PsiFile page = provider.getPsi(StdLanguages.JSP);
    // assertSame requires both languages to give the very same PsiFile instance, not merely an
    // equal one.
    assertSame(page, provider.getPsi(NewJspLanguage.INSTANCE));
    // Default code style settings are enough, since only the class of the root block is checked.
    com.intellij.formatting.Block root = new JspFormattingModelBuilder().createModel(page, new com.intellij.psi.codeStyle.CodeStyleSettings()).getRootBlock();
    assertInstanceOf(com.intellij.psi.formatter.xml.JspBlock.class, root);
  }
}
