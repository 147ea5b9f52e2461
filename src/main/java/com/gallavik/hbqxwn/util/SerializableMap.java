package com.gallavik.hbqxwn.util;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {
	private Map<String, String> tmap;
	private Map<String, Object> map;
	public Map<String, String> getMap(){
		return tmap;
	}
	public Map<String, Object> getTMap(){
		return map;
	}
	public void setMap(Map<String, String> map){
		this.tmap=map;
	}
	public void setTMap(Map<String, Object> objmap){
		this.map = objmap;
	}
}
