/*
 * Carries only an int result code, which reads 0 until set.
 */
package cn.com.solrevik.fenqu.model;

public class RKOrderNote extends LKModel {

	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

}
