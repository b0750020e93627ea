/*
 * Hands the JPQL, HQL and EJBQL file types, in that order, to the platform's file type consumer.
 */
package com.intellij.jpa.ql;

import com.intellij.openapi.fileTypes.FileTypeConsumer;
import com.intellij.openapi.fileTypes.FileTypeFactory;

import org.jetbrains.annotations.NotNull;

public class QlFileTypeFactory extends FileTypeFactory {

  public void createFileTypes(@NotNull FileTypeConsumer consumer) {
    consumer.consume(QlFileType.JPQL_FILE_TYPE);
    consumer.consume(QlFileType.HQL_FILE_TYPE);
    consumer.consume(QlFileType.EJBQL_FILE_TYPE);
  }

}
