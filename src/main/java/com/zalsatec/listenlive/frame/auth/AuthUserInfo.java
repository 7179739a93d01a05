/*
 * Third-party login identity nested in UserInfo; both fields carry @Expose, so a Gson set to honor
 * that annotation maps them.
 */
package com.zalsatec.listenlive.frame.auth;

import com.google.gson.annotations.Expose;

/**
 * 第三方登录的账号：type 是平台，uId 是该平台上的用户标识
 */
public class AuthUserInfo
{
   @Expose
   private String type;
   @Expose
   private String uId;

   public String getType()
   {
      return type;
   }

   public void setType(String type)
   {
      this.type = type;
   }

   public String getuId()
   {
      return uId;
   }

   public void setuId(String uId)
   {
      this.uId = uId;
   }
}
