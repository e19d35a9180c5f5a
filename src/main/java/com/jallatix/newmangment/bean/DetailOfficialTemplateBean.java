/*
 * Models a response made of an integer status code, a message and a list of template rows. Each
 * row is a flat record of paging fields, location identifiers and two parallel sets of six
 * numbered tiers. Neither the outer class nor the nested row class computes, defaults or validates
 * anything in its getters. Primitive fields read as 0 until set, while the list, the strings and
 * the Object fields read as null, so callers must check the list before iterating.
 */
package com.jallatix.newmangment.bean;

import java.util.List;

public class DetailOfficialTemplateBean {

	/**
	 * Primitive int, so an unset code reads as 0 and cannot be told apart from an explicit 0.
	 */
	private int code;
	private String message;
	/**
	 * Unlike the list getters of CreateMouldListBean, the getter below hands back null when this
	 * was never set.
	 */
	private List<OfficialDeliveryTemplateList> officialDeliveryTemplateList;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Returns the stored reference itself, so changes made through it affect this bean.
	 */
	public List<OfficialDeliveryTemplateList> getOfficialDeliveryTemplateList() {
		return officialDeliveryTemplateList;
	}

	public void setOfficialDeliveryTemplateList(List<OfficialDeliveryTemplateList> officialDeliveryTemplateList) {
		this.officialDeliveryTemplateList = officialDeliveryTemplateList;
	}

	/**
	 * Static nested type, so rows can be created without an outer instance; each row holds no link
	 * back to its parent.
	 */
	public static class OfficialDeliveryTemplateList {
		/**
		 * Accessors may sit above their field because Java resolves members across the whole class
		 * body, so declaration order has no effect.
		 */
		public String getProhibitedStatus() {
			return prohibitedStatus;
		}

		public void setProhibitedStatus(String prohibitedStatus) {
			this.prohibitedStatus = prohibitedStatus;
		}

		private String prohibitedStatus;
		/**
		 * start and limit are ints that default to 0; they, sort and dir are carried as they are,
		 * with no paging logic in this class.
		 */
		private int start;
		private int limit;
		/**
		 * Typed as Object, so whatever value is assigned is kept without conversion, and reading
		 * it needs a cast or an instanceof check by the caller.
		 */
		private Object sort;
		private Object dir;
		private String id;
		/**
		 * A numeric destination sits beside a string form in destinationStr; the two are set
		 * separately and nothing keeps them in agreement.
		 */
		private int destination;
		private String destinationStr;
		private int type;
		private int province;
		private int city;
		/**
		 * Fields come as value and fee pairs for tiers one to five, while tier six has a start
		 * pair and an add pair, giving fourteen longs per set; as longs, they read as 0 until set.
		 */
		private long officeRangeOne;
		private long officeRangeOneFee;
		private long officeRangeTwo;
		private long officeRangeTwoFee;
		private long officeRangeThree;
		private long officeRangeThreeFee;
		private long officeRangeFour;
		private long officeRangeFourFee;
		private long officeRangeFive;
		private long officeRangeFiveFee;
		private long officeRangeSixStart;
		private long officeRangeSixStartFee;
		private long officeRangeSixAdd;
		private long officeRangeSixAddFee;
		/**
		 * This second set mirrors the office-prefixed set field for field, fourteen longs in the
		 * same order; the two sets are independent, and setting one never touches the other.
		 */
		private long rangeOne;
		private long rangeOneFee;
		private long rangeTwo;
		private long rangeTwoFee;
		private long rangeThree;
		private long rangeThreeFee;
		private long rangeFour;
		private long rangeFourFee;
		private long rangeFive;
		private long rangeFiveFee;
		private long rangeSixStart;
		private long rangeSixStartFee;
		private long rangeSixAdd;
		private long rangeSixAddFee;

		/**
		 * Tier accessors only copy the long in or out; no ordering between tiers, such as tier two
		 * lying above tier one, is enforced.
		 */
		public long getOfficeRangeOne() {
			return officeRangeOne;
		}

		public void setOfficeRangeOne(long officeRangeOne) {
			this.officeRangeOne = officeRangeOne;
		}

		public long getOfficeRangeOneFee() {
			return officeRangeOneFee;
		}

		public void setOfficeRangeOneFee(long officeRangeOneFee) {
			this.officeRangeOneFee = officeRangeOneFee;
		}

		public long getOfficeRangeTwo() {
			return officeRangeTwo;
		}

		public void setOfficeRangeTwo(long officeRangeTwo) {
			this.officeRangeTwo = officeRangeTwo;
		}

		public long getOfficeRangeTwoFee() {
			return officeRangeTwoFee;
		}

		public void setOfficeRangeTwoFee(long officeRangeTwoFee) {
			this.officeRangeTwoFee = officeRangeTwoFee;
		}

		public long getOfficeRangeThree() {
			return officeRangeThree;
		}

		public void setOfficeRangeThree(long officeRangeThree) {
			this.officeRangeThree = officeRangeThree;
		}

		public long getOfficeRangeThreeFee() {
			return officeRangeThreeFee;
		}

		public void setOfficeRangeThreeFee(long officeRangeThreeFee) {
			this.officeRangeThreeFee = officeRangeThreeFee;
		}

		public long getOfficeRangeFour() {
			return officeRangeFour;
		}

		public void setOfficeRangeFour(long officeRangeFour) {
			this.officeRangeFour = officeRangeFour;
		}

		public long getOfficeRangeFourFee() {
			return officeRangeFourFee;
		}

		public void setOfficeRangeFourFee(long officeRangeFourFee) {
			this.officeRangeFourFee = officeRangeFourFee;
		}

		public long getOfficeRangeFive() {
			return officeRangeFive;
		}

		public void setOfficeRangeFive(long officeRangeFive) {
			this.officeRangeFive = officeRangeFive;
		}

		public long getOfficeRangeFiveFee() {
			return officeRangeFiveFee;
		}

		public void setOfficeRangeFiveFee(long officeRangeFiveFee) {
			this.officeRangeFiveFee = officeRangeFiveFee;
		}

		public long getOfficeRangeSixStart() {
			return officeRangeSixStart;
		}

		public void setOfficeRangeSixStart(long officeRangeSixStart) {
			this.officeRangeSixStart = officeRangeSixStart;
		}

		public long getOfficeRangeSixStartFee() {
			return officeRangeSixStartFee;
		}

		public void setOfficeRangeSixStartFee(long officeRangeSixStartFee) {
			this.officeRangeSixStartFee = officeRangeSixStartFee;
		}

		public long getOfficeRangeSixAdd() {
			return officeRangeSixAdd;
		}

		public void setOfficeRangeSixAdd(long officeRangeSixAdd) {
			this.officeRangeSixAdd = officeRangeSixAdd;
		}

		public long getOfficeRangeSixAddFee() {
			return officeRangeSixAddFee;
		}

		public void setOfficeRangeSixAddFee(long officeRangeSixAddFee) {
			this.officeRangeSixAddFee = officeRangeSixAddFee;
		}

		public int getStart() {
			return start;
		}

		public void setStart(int start) {
			this.start = start;
		}

		public int getLimit() {
			return limit;
		}

		public void setLimit(int limit) {
			this.limit = limit;
		}

		/**
		 * Returns the stored Object unchanged; its runtime type is whatever was last set.
		 */
		public Object getSort() {
			return sort;
		}

		public void setSort(Object sort) {
			this.sort = sort;
		}

		public Object getDir() {
			return dir;
		}

		public void setDir(Object dir) {
			this.dir = dir;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public int getDestination() {
			return destination;
		}

		public void setDestination(int destination) {
			this.destination = destination;
		}

		public String getDestinationStr() {
			return destinationStr;
		}

		public void setDestinationStr(String destinationStr) {
			this.destinationStr = destinationStr;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getProvince() {
			return province;
		}

		public void setProvince(int province) {
			this.province = province;
		}

		public int getCity() {
			return city;
		}

		public void setCity(int city) {
			this.city = city;
		}

		/**
		 * Accessors for the second tier set behave like the office-prefixed ones above.
		 */
		public long getRangeOne() {
			return rangeOne;
		}

		public void setRangeOne(long rangeOne) {
			this.rangeOne = rangeOne;
		}

		public long getRangeOneFee() {
			return rangeOneFee;
		}

		public void setRangeOneFee(long rangeOneFee) {
			this.rangeOneFee = rangeOneFee;
		}

		public long getRangeTwo() {
			return rangeTwo;
		}

		public void setRangeTwo(long rangeTwo) {
			this.rangeTwo = rangeTwo;
		}

		public long getRangeTwoFee() {
			return rangeTwoFee;
		}

		public void setRangeTwoFee(long rangeTwoFee) {
			this.rangeTwoFee = rangeTwoFee;
		}

		public long getRangeThree() {
			return rangeThree;
		}

		public void setRangeThree(long rangeThree) {
			this.rangeThree = rangeThree;
		}

		public long getRangeThreeFee() {
			return rangeThreeFee;
		}

		public void setRangeThreeFee(long rangeThreeFee) {
			this.rangeThreeFee = rangeThreeFee;
		}

		public long getRangeFour() {
			return rangeFour;
		}

		public void setRangeFour(long rangeFour) {
			this.rangeFour = rangeFour;
		}

		public long getRangeFourFee() {
			return rangeFourFee;
		}

		public void setRangeFourFee(long rangeFourFee) {
			this.rangeFourFee = rangeFourFee;
		}

		public long getRangeFive() {
			return rangeFive;
		}

		public void setRangeFive(long rangeFive) {
			this.rangeFive = rangeFive;
		}

		public long getRangeFiveFee() {
			return rangeFiveFee;
		}

		public void setRangeFiveFee(long rangeFiveFee) {
			this.rangeFiveFee = rangeFiveFee;
		}

		public long getRangeSixStart() {
			return rangeSixStart;
		}

		public void setRangeSixStart(long rangeSixStart) {
			this.rangeSixStart = rangeSixStart;
		}

		/**
		 * For tier six, the start fee and the add fee are separate values; this class does not
		 * combine them into a total.
		 */
		public long getRangeSixStartFee() {
			return rangeSixStartFee;
		}

		public void setRangeSixStartFee(long rangeSixStartFee) {
			this.rangeSixStartFee = rangeSixStartFee;
		}

		public long getRangeSixAdd() {
			return rangeSixAdd;
		}

		public void setRangeSixAdd(long rangeSixAdd) {
			this.rangeSixAdd = rangeSixAdd;
		}

		public long getRangeSixAddFee() {
			return rangeSixAddFee;
		}

		public void setRangeSixAddFee(long rangeSixAddFee) {
			this.rangeSixAddFee = rangeSixAddFee;
		}
	}
}
