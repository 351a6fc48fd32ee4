/*
 * Wraps a single String image with a getter and setter. It is null until set.
 */
package cn.com.solrevik.fenqu.model;

public class RKImgurl extends LKModel {

	private String image;

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
