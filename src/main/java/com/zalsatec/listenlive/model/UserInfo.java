/*
 * User record in which every field carries @Expose, so a Gson honoring that annotation maps all
 * nine, including the nested AuthUserInfo. The fields are free-form strings with no checks; the
 * tests fill sex, kind and location with readable text such as "女" and "广州市".
 */
package com.zalsatec.listenlive.model;

import com.google.gson.annotations.Expose;
import com.zalsatec.listenlive.frame.auth.AuthUserInfo;

public class UserInfo
{
   /**
    * Used as the chat login name, with its MD5 as the chat password; a record built locally for
    * binding has no uid until the server's bound copy supplies one.
    */
   @Expose
   private String uid;
   @Expose
   private String nickname;
   /**
    * Set in this code both to a remote image address and to a local file path.
    */
   @Expose
   private String icon;
   @Expose
   private String sex;
   @Expose
   private String kind;
   @Expose
   private String location_prov;
   @Expose
   private String location_city;
   @Expose
   private String intro;
   @Expose
   private AuthUserInfo authInfo;

   public String getUid()
   {
      return uid;
   }

   public void setUid(String uid)
   {
      this.uid = uid;
   }

   public String getNickname()
   {
      return nickname;
   }

   public void setNickname(String nickname)
   {
      this.nickname = nickname;
   }

   public String getIcon()
   {
      return icon;
   }

   public void setIcon(String icon)
   {
      this.icon = icon;
   }

   public String getSex()
   {
      return sex;
   }

   public void setSex(String sex)
   {
      this.sex = sex;
   }

   public String getKind()
   {
      return kind;
   }

   public void setKind(String kind)
   {
      this.kind = kind;
   }

   public String getLocation_prov()
   {
      return location_prov;
   }

   public void setLocation_prov(String location_prov)
   {
      this.location_prov = location_prov;
   }

   public String getLocation_city()
   {
      return location_city;
   }

   public void setLocation_city(String location_city)
   {
      this.location_city = location_city;
   }

   public String getIntro()
   {
      return intro;
   }

   public void setIntro(String intro)
   {
      this.intro = intro;
   }

   public AuthUserInfo getAuthInfo()
   {
      return authInfo;
   }

   public void setAuthInfo(AuthUserInfo authInfo)
   {
      this.authInfo = authInfo;
   }
}
