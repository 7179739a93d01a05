// Stand-in for the chat SDK's callback interface (the real chat server is not available here).
package com.easemob;

public interface EMCallBack
{
   void onSuccess();

   void onError(int code, String message);

   void onProgress(int progress, String status);
}
