// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileTypes.FileTypeEditorHighlighterProviders.
package com.intellij.openapi.fileTypes;

public interface FileTypeEditorHighlighterProviders {

  /** The highlighter providers registered per file type. */
  FileTypeEditorHighlighterProviders INSTANCE = new FileTypeEditorHighlighterProviders() {};
  java.util.Map<FileType, EditorHighlighterProvider> EXPLICIT = new java.util.concurrent.ConcurrentHashMap<>();

  default void addExplicitExtension(FileType key, EditorHighlighterProvider provider) { EXPLICIT.put(key, provider); }

  default EditorHighlighterProvider forKey(FileType key) { return EXPLICIT.get(key); }
}
