/*
 * Carries one destination with its start quantity and fee and its increment quantity and fee, all
 * as text. Getters and setters only pass values through, so any field left unset reads back as
 * null, and nothing is parsed or checked.
 */
package com.jallatix.newmangment.bean;

public class DeliveryAreaFeeBean {

	/**
	 * destination : 全国 startStandard : 2 startFee : 5 addStandard : 2 addFee : 3
	 */

	private String destination;
	private String startStandard;
	private String startFee;
	private String addStandard;
	private String addFee;

	public String getDestination() {
		return destination;
	}

	public void setDestination(String destination) {
		this.destination = destination;
	}

	public String getStartStandard() {
		return startStandard;
	}

	public void setStartStandard(String startStandard) {
		this.startStandard = startStandard;
	}

	public String getStartFee() {
		return startFee;
	}

	public void setStartFee(String startFee) {
		this.startFee = startFee;
	}

	public String getAddStandard() {
		return addStandard;
	}

	public void setAddStandard(String addStandard) {
		this.addStandard = addStandard;
	}

	public String getAddFee() {
		return addFee;
	}

	public void setAddFee(String addFee) {
		this.addFee = addFee;
	}
}
