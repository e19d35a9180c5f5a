/*
 * Holds the inputs of one pricing rule as text: a start quantity and fee, an increment quantity
 * and fee, plus two parallel string lists. It is a plain mutable holder. The list getters never
 * return null, while the four text getters return whatever was set, including null.
 */
package com.jallatix.newmangment.bean;

import java.util.ArrayList;
import java.util.List;

public class CreateMouldListBean {

	/**
	 * nameList : [] idList : [] startStandard : 1 startFee : 0.01 addStandard : 1
	 * addFee : 0
	 */

	private String startStandard;
	/**
	 * Fees are kept as strings such as "0.01", so nothing is rounded or parsed here; a caller that
	 * parses them must handle null or non-numeric text.
	 */
	private String startFee;
	private String addStandard;
	private String addFee;
	private List<String> nameList;
	private List<String> idList;

	public List<String> getNameList() {
		// A null field yields a new empty list on each call, and that list is not stored, so
		// adding to it leaves the bean unchanged.
		return nameList == null ? new ArrayList<>() : nameList;
	}

	public void setNameList(List<String> nameList) {
		this.nameList = nameList;
	}

	public List<String> getIdList() {
		return idList == null ? new ArrayList<>() : idList;
	}

	public void setIdList(List<String> idList) {
		this.idList = idList;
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
