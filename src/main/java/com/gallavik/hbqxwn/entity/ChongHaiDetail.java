/*
 * Holds six string fields in a mutable bean, with one getter and one setter per field and no
 * validation, so every field starts as null and keeps whatever is assigned, including null or
 * empty text. toString prints all six in declaration order as name='value' pairs.
 */
package com.gallavik.hbqxwn.entity;

public class ChongHaiDetail{
  private String fid;
  private String fname;
  private String fmainfeatures;
  private String fhabit;
  private String fpetsregular;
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

  public String getFmainfeatures(){
    return fmainfeatures;
  }

  public void setFmainfeatures(String fmainfeatures){
    this.fmainfeatures = fmainfeatures;
  }

  public String getFhabit(){
    return fhabit;
  }

  public void setFhabit(String fhabit){
    this.fhabit = fhabit;
  }

  public String getFpetsregular(){
    return fpetsregular;
  }

  public void setFpetsregular(String fpetsregular){
    this.fpetsregular = fpetsregular;
  }

  public String getFprotectmethod(){
    return fprotectmethod;
  }

  public void setFprotectmethod(String fprotectmethod){
    this.fprotectmethod = fprotectmethod;
  }

  @Override
  public String toString(){
    // Concatenation prints a null field as the word null, so an unset fhabit shows as
    // fhabit='null'.
    return "ChongHaiDetail{"+
        "fid='"+fid+'\''+
        ", fname='"+fname+'\''+
        ", fmainfeatures='"+fmainfeatures+'\''+
        ", fhabit='"+fhabit+'\''+
        ", fpetsregular='"+fpetsregular+'\''+
        ", fprotectmethod='"+fprotectmethod+'\''+
        '}';
  }
}
