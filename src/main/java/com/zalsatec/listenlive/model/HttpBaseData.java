/*
 * Reply envelope mapped by Gson through @Expose: code is the status and error its message; the
 * test reads code 400 with error "bad request" from a rejected request.
 */
package com.zalsatec.listenlive.model;

import com.google.gson.annotations.Expose;

public class HttpBaseData
{
   @Expose
   private int code;
   @Expose
   private String data;
   @Expose
   private String error;

   public int getCode()
   {
      return code;
   }

   public void setCode(int code)
   {
      this.code = code;
   }

   public String getData()
   {
      return data;
   }

   public void setData(String data)
   {
      this.data = data;
   }

   public String getError()
   {
      return error;
   }

   public void setError(String error)
   {
      this.error = error;
   }
}
