/*
 * Mutable holder for one nullable File, readable and writable through the public field or the
 * accessors; the no-argument constructor starts it empty.
 */
package app.util;

import java.io.File;

import org.jetbrains.annotations.Nullable;

public final class FileHolder {
   @Nullable
   public File file;

   public FileHolder(@Nullable File file) {
      this.file = file;
   }

   @Nullable
   public final File getFile() {
      return this.file;
   }

   public final void setFile(@Nullable File file) {
      this.file = file;
   }

   public FileHolder() {
      this(null);
   }
}
