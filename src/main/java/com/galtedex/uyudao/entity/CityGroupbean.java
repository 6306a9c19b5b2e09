/*
 * Groups three Citybean values, probean, citybean and contrybean, as independent slots with no
 * link enforced between them.
 */
package com.galtedex.uyudao.entity;

public class CityGroupbean extends Basebean {

	private Citybean probean;
	
	private Citybean citybean;

	private Citybean contrybean;

	public Citybean getProbean() {
		return probean;
	}

	public void setProbean(Citybean probean) {
		this.probean = probean;
	}

	public Citybean getCitybean() {
		return citybean;
	}

	public void setCitybean(Citybean citybean) {
		this.citybean = citybean;
	}

	public Citybean getContrybean() {
		return contrybean;
	}

	public void setContrybean(Citybean contrybean) {
		this.contrybean = contrybean;
	}

	/**
	 * Each slot prints through Citybean.toString, and an unset slot prints as null.
	 */
	@Override
	public String toString() {
		return "CityGroupbean [probean=" + probean + ", citybean=" + citybean
				+ ", contrybean=" + contrybean + "]";
	}

}
