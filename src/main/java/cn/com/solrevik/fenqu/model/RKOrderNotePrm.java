/*
 * Jackson bean of two Strings, an order id and a user note; the setters store values as given,
 * with no checks.
 */
package cn.com.solrevik.fenqu.model;

public class RKOrderNotePrm extends LKModel{

	private String orderid;
	private String usernote;
	
	public String getUsernote() {
		return usernote;
	}
	public void setUsernote(String usernote) {
		this.usernote = usernote;
	}
	public String getOrderid() {
		return orderid;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	
	
}
