// Stand-in for the chat SDK's checked exception (the real chat server is not available here).
package com.easemob.exceptions;

public class EaseMobException extends Exception
{
   public EaseMobException(String message)
   {
      super(message);
   }
}
