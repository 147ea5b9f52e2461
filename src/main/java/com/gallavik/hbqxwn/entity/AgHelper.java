package com.gallavik.hbqxwn.entity;

import java.io.Serializable;

public class AgHelper implements Serializable{
  private String companyname;
  private String registrationnumber;
  private String pesticidesname;
  private String toxicity;
  private String formulation;
  private String medication;
  private String activeingredients;
  private String registrationname;
  private String preventname;
  private String applicationmethod;

  public String getCompanyname(){
    return companyname;
  }

  public String getRegistrationnumber(){
    return registrationnumber;
  }

  public String getPesticidesname(){
    return pesticidesname;
  }

  public String getToxicity(){
    return toxicity;
  }

  public String getFormulation(){
    return formulation;
  }

  public String getMedication(){
    return medication;
  }

  public String getActiveingredients(){
    return activeingredients;
  }

  public String getRegistrationname(){
    return registrationname;
  }

  public String getPreventname(){
    return preventname;
  }

  public String getApplicationmethod(){
    return applicationmethod;
  }
}
