package cn.com.solrevik.fenqu.model;

import java.util.ArrayList;

/**
 * Holds an int result, one RKCreateOrderResultOrder and a list of RKCreateOrderResultReason
 * entries, each with plain accessors. result reads 0 until set, while order and reasons read null.
 * No link between result and which of the others is filled is enforced here.
 */
public class RKCreateOrderResult extends LKModel {

	private int result;
	private RKCreateOrderResultOrder order;
	private ArrayList<RKCreateOrderResultReason> reasons;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public RKCreateOrderResultOrder getOrder() {
		return order;
	}

	public void setOrder(RKCreateOrderResultOrder order) {
		this.order = order;
	}

	public ArrayList<RKCreateOrderResultReason> getReasons() {
		return reasons;
	}

	public void setReasons(ArrayList<RKCreateOrderResultReason> reasons) {
		this.reasons = reasons;
	}

}
