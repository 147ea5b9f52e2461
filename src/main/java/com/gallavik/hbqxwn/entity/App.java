package com.gallavik.hbqxwn.entity;

public class App{
  private String title;
  private String introduce;
  private String packgename;
  private String url;

  public String getTitle(){
    return title;
  }

  public void setTitle(String title){
    this.title = title;
  }

  public String getIntroduce(){
    return introduce;
  }

  public void setIntroduce(String introduce){
    this.introduce = introduce;
  }

  public String getPackgename(){
    return packgename;
  }

  public void setPackgename(String packgename){
    this.packgename = packgename;
  }

  public String getUrl(){
    return url;
  }

  public void setUrl(String url){
    this.url = url;
  }
}
