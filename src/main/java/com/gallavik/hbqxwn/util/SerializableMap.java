/*
 * Carries a String map and an Object map as one Serializable value; serialization fails unless
 * both maps and every tmap value are serializable.
 */
package com.gallavik.hbqxwn.util;

import java.io.Serializable;
import java.util.Map;

public class SerializableMap implements Serializable {
	private Map<String, String> map;
	private Map<String, Object> tmap;
	public Map<String, String> getMap(){
		return map;
	}
	public Map<String, Object> getTMap(){
		return tmap;
	}
	public void setMap(Map<String, String> map){
		this.map=map;
	}
	public void setTMap(Map<String, Object> objmap){
		this.tmap = objmap;
	}
}
