package com.gallavik.hbqxwn.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BingHai implements Parcelable{
  private String fid;
  private String fname;

  public BingHai(){
  }

  protected BingHai(Parcel in){
    fid = in.readString();
    fname = in.readString();
  }

  public String getFid(){
    return fid;
  }

  public void setFid(String fid){
    this.fid = fid;
  }

  public String getFname(){
    return fname;
  }

  public void setFname(String fname){
    this.fname = fname;
  }

  @Override
  public int describeContents(){
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags){
    dest.writeString(fid);
    dest.writeString(fname);
  }

  public static final Creator<BingHai> CREATOR = new Creator<BingHai>(){
    @Override
    public BingHai createFromParcel(Parcel in){
      return new BingHai(in);
    }

    @Override
    public BingHai[] newArray(int size){
      return new BingHai[size];
    }
  };
}
