/*
 * Holds five string fields in a mutable bean, with one getter and one setter per field and no
 * checks, so any field stays null until it is set. toString lists all five as name='value' pairs.
 */
package com.gallavik.hbqxwn.entity;

public class BingHaiDetail{
  private String fid;
  private String fname;
  private String ffeature;
  private String fdiseaseregular;
  private String fprotectmethod;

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

  public String getFfeature(){
    return ffeature;
  }

  public void setFfeature(String ffeature){
    this.ffeature = ffeature;
  }

  public String getFdiseaseregular(){
    return fdiseaseregular;
  }

  public void setFdiseaseregular(String fdiseaseregular){
    this.fdiseaseregular = fdiseaseregular;
  }

  public String getFprotectmethod(){
    return fprotectmethod;
  }

  public void setFprotectmethod(String fprotectmethod){
    this.fprotectmethod = fprotectmethod;
  }

  @Override
  public String toString(){
    // String concatenation turns an unset field into the text null, so an unset fid prints as
    // fid='null'.
    return "BingHaiDetail{"+
        "fid='"+fid+'\''+
        ", fname='"+fname+'\''+
        ", ffeature='"+ffeature+'\''+
        ", fdiseaseregular='"+fdiseaseregular+'\''+
        ", fprotectmethod='"+fprotectmethod+'\''+
        '}';
  }
}
