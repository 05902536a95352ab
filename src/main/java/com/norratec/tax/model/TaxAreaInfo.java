/*
 * Plain holder for four strings, name, address, consultTel and des. They are set through one of
 * two constructors or the setters and read back through the getters, with no checks or copying.
 */
package com.norratec.tax.model;

public class TaxAreaInfo {

	private String name;
	private String address;
	private String consultTel;
	private String des;

	public TaxAreaInfo(String name, String address, String consultTel, String des) {
	    this.name = name;
	    this.address = address;
	    this.consultTel = consultTel;
	    this.des = des;
	}
	/**
	 * This three-argument form leaves des null until setDes is called.
	 */
	public TaxAreaInfo(String name, String address, String consultTel) {
		this.name = name;
		this.address = address;
		this.consultTel = consultTel;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}

	public String getConsultTel() {
		return consultTel;
	}

	public void setConsultTel(String consultTel) {
		this.consultTel = consultTel;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}


}
