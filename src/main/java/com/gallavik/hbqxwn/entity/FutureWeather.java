package com.gallavik.hbqxwn.entity;

public class FutureWeather{
  private String wind;
  private String high;
  private String low;

  public String getWind(){
    return wind;
  }

  public void setWind(String wind){
    this.wind = wind;
  }

  public String getHighTemp(){
    return high;
  }

  public String getLowTemp(){
    return low;
  }
}
