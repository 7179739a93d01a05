/*
 * Single null-and-emptiness test, used in this code before acting on strings such as URLs.
 */
package com.zalsatec.listenlive.utils;

import java.util.Collection;
import java.util.Map;

public class Utility
{
   /**
    * null、空字符串、空集合、空 Map 都算空
    */
   public static boolean isEmpty(Object obj)
   {
      if (obj == null)
      {
         return true;
      }
      if (obj instanceof CharSequence)
      {
         // Whitespace counts, so " " is not empty.
         return ((CharSequence) obj).length() == 0;
      }
      if (obj instanceof Collection)
      {
         return ((Collection<?>) obj).isEmpty();
      }
      if (obj instanceof Map)
      {
         return ((Map<?, ?>) obj).isEmpty();
      }
      // Any other type, an empty array included, counts as not empty.
      return false;
   }
}
