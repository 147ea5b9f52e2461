package com.gallavik.hbqxwn.entity;

public class Weather{
  private NowWeather now;
  private String last_update;

  public NowWeather getNow(){
    return now;
  }

  public String getLast_update(){
    return last_update;
  }

  public static class NowWeather{
    private String text;
    private String temperature;
    private String humidity;
    private String wind_direction;
    private String wind_speed;

    public String getText(){
      return text;
    }

    public String getTemperature(){
      return temperature;
    }

    public String getHumidity(){
      return humidity;
    }

    public String getWind_direction(){
      return wind_direction;
    }

    public String getWind_speed(){
      return wind_speed;
    }
  }
}
