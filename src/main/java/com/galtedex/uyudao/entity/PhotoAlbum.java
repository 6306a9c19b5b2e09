/*
 * Plain holder for one album photo: an int id, the int flags isface and is_certification, and the
 * photo_addr string. Each has a getter and setter that store and return the value unchanged.
 */
package com.galtedex.uyudao.entity;

public class PhotoAlbum extends Basebean{
	int id;
	int isface;
	int is_certification;
	String photo_addr;



	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPhoto_addr() {
		return photo_addr;
	}
	public void setPhoto_addr(String photo_addr) {
		this.photo_addr = photo_addr;
	}
	public int getIsface() {
		return isface;
	}
	public void setIsface(int isface) {
		this.isface = isface;
	}
	public int getIs_certification() {
		return is_certification;
	}
	public void setIs_certification(int is_certification) {
		this.is_certification = is_certification;
	}


}
