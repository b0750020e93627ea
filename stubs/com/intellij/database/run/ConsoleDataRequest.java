// Stand-in for the host IDE (not rebuilt): com.intellij.database.run.ConsoleDataRequest.
package com.intellij.database.run;

public interface ConsoleDataRequest {
}
