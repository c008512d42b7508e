package com.velviza.apptivoapp.data;

/**
 * A state shown in a state drop-down.
 */
public class States {
	private String stateId;
	private String stateName;
	private String stateCode;

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public String getStateName() {
		return stateName;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	public String getStateCode() {
		return stateCode;
	}

	public void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}
}
