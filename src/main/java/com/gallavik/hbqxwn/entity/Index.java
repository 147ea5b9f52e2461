package com.gallavik.hbqxwn.entity;

public class Index{
  private int id;
  private int imgid;
  private String indexname;
  private boolean ischecked;

  public int getId(){
    return id;
  }

  public void setId(int id){
    this.id = id;
  }

  public int getImgid(){
    return imgid;
  }

  public void setImgid(int imgid){
    this.imgid = imgid;
  }

  public String getIndexname(){
    return indexname;
  }

  public void setIndexname(String indexname){
    this.indexname = indexname;
  }

  public boolean isIschecked(){
    return ischecked;
  }

  public void setIschecked(boolean ischecked){
    this.ischecked = ischecked;
  }
}
