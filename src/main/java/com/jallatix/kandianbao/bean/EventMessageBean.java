package com.jallatix.kandianbao.bean;

/**
 * A message sent over the EventBus between screens; data says what happened (e.g.
 * "poster_click", "TomiaoRefresh").
 */
public class EventMessageBean {

	private String data;

	public EventMessageBean() {
	}

	public EventMessageBean(String data) {
		this.data = data;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
