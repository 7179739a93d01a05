/*
 * Empties one directory tree; for a path that is not a listable directory, listFiles gives null
 * and nothing happens.
 */
package com.zalsatec.listenlive.utils;

import java.io.File;

public class DeleteFileUtil
{
   /**
    * 删除目录下的所有文件和子目录，目录本身保留
    */
   public static void deleteDirectoryFile(String path)
   {
      File[] files = new File(path).listFiles();
      if (files == null)
      {
         return;
      }
      for (File file : files)
      {
         if (file.isDirectory())
         {
            // Emptied first, since File.delete removes only an empty directory.
            deleteDirectoryFile(file.getAbsolutePath());
         }
         file.delete();
      }
   }
}
