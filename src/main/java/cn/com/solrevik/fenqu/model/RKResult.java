/*
 * Holds an int result code with an extra string beside it; result reads 0 until set.
 */
package cn.com.solrevik.fenqu.model;

public class RKResult extends LKModel {

	private int result;
	private String extra;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

}
