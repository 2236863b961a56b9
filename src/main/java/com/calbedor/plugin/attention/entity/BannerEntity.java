/*
 * Serializable bean for one banner entry: thirteen private fields, each with a plain getter and
 * setter pair and no other logic. Nothing here parses or validates input, so whatever a caller
 * sets is kept exactly as given.
 */
package com.calbedor.plugin.attention.entity;

import java.io.Serializable;

public class BannerEntity implements Serializable {
	
    private int concerntype;	
    private int fanscount;		
    private int isconcerned;	
    private int level;	
    private int objextid;		
    private int objid;			
    /**
     * The String fields start as null, while the int fields start at 0, so reading objimg, objname
     * or scheme before its setter runs gives null.
     */
    private String objimg;		
    private String objname;		
    private int objtype;		
    private int parentid;		
    private int position;		
    private String scheme;		
    private int workscount;		
    
	/**
	 * Each accessor reads or writes its field directly, with no range check or conversion, so
	 * values such as negative counts pass through unchanged.
	 */
	public int getConcerntype() {
		return concerntype;
	}
	public void setConcerntype(int concerntype) {
		this.concerntype = concerntype;
	}
	public int getFanscount() {
		return fanscount;
	}
	public void setFanscount(int fanscount) {
		this.fanscount = fanscount;
	}
	public int getIsconcerned() {
		return isconcerned;
	}
	public void setIsconcerned(int isconcerned) {
		this.isconcerned = isconcerned;
	}
	public int getLevel() {
		return level;
	}
	public void setLevel(int level) {
		this.level = level;
	}
	public int getObjextid() {
		return objextid;
	}
	public void setObjextid(int objextid) {
		this.objextid = objextid;
	}
	public int getObjid() {
		return objid;
	}
	public void setObjid(int objid) {
		this.objid = objid;
	}
	public String getObjimg() {
		return objimg;
	}
	public void setObjimg(String objimg) {
		this.objimg = objimg;
	}
	public String getObjname() {
		return objname;
	}
	public void setObjname(String objname) {
		this.objname = objname;
	}
	public int getObjtype() {
		return objtype;
	}
	public void setObjtype(int objtype) {
		this.objtype = objtype;
	}
	public int getParentid() {
		return parentid;
	}
	public void setParentid(int parentid) {
		this.parentid = parentid;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getScheme() {
		return scheme;
	}
	public void setScheme(String scheme) {
		this.scheme = scheme;
	}
	public int getWorkscount() {
		return workscount;
	}
	public void setWorkscount(int workscount) {
		this.workscount = workscount;
	}
}
