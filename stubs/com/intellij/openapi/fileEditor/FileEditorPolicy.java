// Stand-in for the host IDE (not rebuilt): com.intellij.openapi.fileEditor.FileEditorPolicy.
package com.intellij.openapi.fileEditor;

public interface FileEditorPolicy {
  FileEditorPolicy NONE = new FileEditorPolicy() { };
  FileEditorPolicy HIDE_DEFAULT_EDITOR = new FileEditorPolicy() { };
  FileEditorPolicy PLACE_BEFORE_DEFAULT_EDITOR = new FileEditorPolicy() { };
  FileEditorPolicy PLACE_AFTER_DEFAULT_EDITOR = new FileEditorPolicy() { };
}
