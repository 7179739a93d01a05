/*
 * Plain Serializable holder of five independent string properties; nothing keeps the names and
 * codes consistent, and any of them may be null.
 */
package com.zalsatec.listenlive.model;

import java.io.Serializable;

/** The place SelectCityActivity returns: names and division codes of the province and the city. */
public class City implements Serializable
{
   /**
    * Fixed, so editing methods does not change the stream version and make earlier serialized
    * copies unreadable.
    */
   private static final long serialVersionUID = 1L;

   private String province;
   private String city;
   private String regionId;
   private String provinceCode;
   private String cityCode;

   public String getProvince()
   {
      return province;
   }

   public void setProvince(String province)
   {
      this.province = province;
   }

   public String getCity()
   {
      return city;
   }

   public void setCity(String city)
   {
      this.city = city;
   }

   public String getRegionId()
   {
      return regionId;
   }

   public void setRegionId(String regionId)
   {
      this.regionId = regionId;
   }

   public String getProvinceCode()
   {
      return provinceCode;
   }

   public void setProvinceCode(String provinceCode)
   {
      this.provinceCode = provinceCode;
   }

   public String getCityCode()
   {
      return cityCode;
   }

   public void setCityCode(String cityCode)
   {
      this.cityCode = cityCode;
   }
}
