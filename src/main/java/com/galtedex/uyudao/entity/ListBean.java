/*
 * Page of results whose Entity is kept as a String rather than a typed list, with Page, Size and
 * Total counters set through the constructor or the setters.
 */
package com.galtedex.uyudao.entity;

public class ListBean extends Basebean{
	int Page;
	int Size;
	int Total;
	String Entity;
	/**
	 * The only constructor takes all four values, and there is no no-argument constructor.
	 */
	public ListBean(int page, int size, int total, String entity) {
		super();
		Page = page;
		Size = size;
		Total = total;
		Entity = entity;
	}
	public int getPage() {
		return Page;
	}
	public int getSize() {
		return Size;
	}
	public int getTotal() {
		return Total;
	}
	public String getEntity() {
		return Entity;
	}
	public void setPage(int page) {
		Page = page;
	}
	public void setSize(int size) {
		Size = size;
	}
	public void setTotal(int total) {
		Total = total;
	}
	public void setEntity(String entity) {
		Entity = entity;
	}
	@Override
	public String toString() {
		return "ListBean{" +
				"Page=" + Page +
				", Size=" + Size +
				", Total=" + Total +
				", Entity='" + Entity + '\'' +
				'}';
	}
}
