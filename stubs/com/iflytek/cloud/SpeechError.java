// Stand-in for the speech cloud SDK (com.iflytek.cloud): an error reported by the speech service.
package com.iflytek.cloud;

public class SpeechError extends Exception
{
   private final int errorCode;

   public SpeechError(int errorCode, String description)
   {
      super(description);
      this.errorCode = errorCode;
   }

   public int getErrorCode()
   {
      return errorCode;
   }

   public String getErrorDescription()
   {
      return getMessage();
   }
}
