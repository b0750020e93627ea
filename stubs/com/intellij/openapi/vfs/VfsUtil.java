// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.vfs.VfsUtil.
package com.intellij.openapi.vfs;

public class VfsUtil {
  /** The directory at the path, made (with its parents) when missing. */
  public static VirtualFile createDirectoryIfMissing(String path) throws java.io.IOException {
    final java.io.File dir = new java.io.File(path);
    if (!dir.isDirectory() && !dir.mkdirs()) throw new java.io.IOException("Cannot create directory " + path);
    return LocalFileSystem.getInstance().refreshAndFindFileByPath(path);
  }
  public static java.io.File virtualToIoFile(VirtualFile file) {
    return new java.io.File(file.getPath());
  }
  public static boolean isAncestor(VirtualFile ancestor, VirtualFile file, boolean strict) { for (VirtualFile f = strict ? file.getParent() : file; f != null; f = f.getParent()) { if (f.equals(ancestor)) return true; } return false; }

  public static void saveText(VirtualFile file, String text) throws java.io.IOException {
    try (java.io.OutputStream out = file.getOutputStream(null, -1, -1)) {
      out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }
  }
  /** The file the URI names, relative to the base file (or absolute when it starts with a slash or has a scheme). */
  public static VirtualFile findRelativeFile(String uri, VirtualFile base) { if (uri.contains("://")) return VirtualFileManager.getInstance().findFileByUrl(uri); if (base == null || uri.startsWith("/")) return VirtualFileManager.getInstance().findFileByUrl("file://" + uri); VirtualFile dir = base.isDirectory() ? base : base.getParent(); return dir == null ? null : dir.findFileByRelativePath(uri); }
  @SuppressWarnings("unchecked") public static com.intellij.openapi.vfs.VirtualFile[] toVirtualFileArray(java.util.Collection p0) { return (com.intellij.openapi.vfs.VirtualFile[])p0.toArray(com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY); }

  /** The relative path from one file's directory to another file, e.g. "../b/c.ftl"; null on different roots. */
  public static String getPath(VirtualFile src, VirtualFile dst, char separatorChar) {
    java.util.List<VirtualFile> srcChain = new java.util.ArrayList<>();
    for (VirtualFile f = src.isDirectory() ? src : src.getParent(); f != null; f = f.getParent()) srcChain.add(0, f);
    java.util.List<VirtualFile> dstChain = new java.util.ArrayList<>();
    for (VirtualFile f = dst; f != null; f = f.getParent()) dstChain.add(0, f);
    int common = 0;
    while (common < srcChain.size() && common < dstChain.size() - 1 && srcChain.get(common).equals(dstChain.get(common))) common++;
    if (common == 0) return null;
    StringBuilder sb = new StringBuilder();
    for (int i = common; i < srcChain.size(); i++) sb.append("..").append(separatorChar);
    for (int i = common; i < dstChain.size(); i++) {
      sb.append(dstChain.get(i).getName());
      if (i < dstChain.size() - 1) sb.append(separatorChar);
    }
    return sb.toString();
  }
  /** The URL of a library root: a jar's root inside it ("jar://path!/"), a folder as a file URL. */
  public static String getUrlForLibraryRoot(java.io.File libraryRoot) {
    final String path = libraryRoot.getAbsolutePath().replace(java.io.File.separatorChar, '/');
    final String name = libraryRoot.getName().toLowerCase();
    // Only .jar and .zip names count as archives here; IntelliJ asks its file type registry, so
    // other archive extensions differ.
    if (libraryRoot.isFile() && (name.endsWith(".jar") || name.endsWith(".zip"))) {
      return "jar://" + path + "!/";
    }
    return "file://" + path;
  }
    /** The path of a URL: the part after "://" ("file:///a/b" gives "/a/b"); null gives "". */
    public static String urlToPath(String url) {
      if (url == null) return "";
      int index = url.indexOf("://");
      return index < 0 ? url : url.substring(index + 3);
    }
  public static VirtualFile findFileByURL(java.net.URL url) { if (url == null) return null; String s = url.toExternalForm(); if (s.startsWith("jar:file:")) s = "jar://" + s.substring("jar:file:".length()); else if (s.startsWith("file:")) s = "file://" + s.substring("file:".length()).replaceFirst("^//", ""); return VirtualFileManager.getInstance().findFileByUrl(s); }
}
