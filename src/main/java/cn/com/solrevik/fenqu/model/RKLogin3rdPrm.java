package cn.com.solrevik.fenqu.model;

/**
 * Holds accounttype, account and name as Strings with plain accessors. accounttype is free text,
 * so no set of allowed values is checked here.
 */
public class RKLogin3rdPrm extends LKModel {

	private String accounttype;
	private String account;
	private String name;

	public String getAccounttype() {
		return accounttype;
	}

	public void setAccounttype(String accounttype) {
		this.accounttype = accounttype;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
