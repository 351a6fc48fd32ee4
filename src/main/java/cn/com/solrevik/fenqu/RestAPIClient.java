/*
 * Declares the app's REST endpoints through annotations; RestAPIClient_ provides the
 * implementation. Each @Get method fills the URL placeholders from its string arguments, and each
 * @Post method sends its single parameter object as the request body. Methods that return
 * ResponseEntity give the caller the status and headers along with the body, while the others
 * return the converted body alone. The getter and setter for RestTemplate let callers install
 * interceptors, such as the auth interceptor, on every call the client makes.
 */
package cn.com.solrevik.fenqu;

import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

import cn.com.solrevik.fenqu.model.RKAddtocartPrm;
import cn.com.solrevik.fenqu.model.RKCallPersonPrm;
import cn.com.solrevik.fenqu.model.RKCallperson;
import cn.com.solrevik.fenqu.model.RKCartItemChangeCount;
import cn.com.solrevik.fenqu.model.RKCartslist;
import cn.com.solrevik.fenqu.model.RKCreateOrderPrm;
import cn.com.solrevik.fenqu.model.RKCreateOrderResult;
import cn.com.solrevik.fenqu.model.RKDeleteCartsPrm;
import cn.com.solrevik.fenqu.model.RKLogin3rdPrm;
import cn.com.solrevik.fenqu.model.RKLoginPrm;
import cn.com.solrevik.fenqu.model.RKLostPasswordPrm;
import cn.com.solrevik.fenqu.model.RKMsglist;
import cn.com.solrevik.fenqu.model.RKMyCalllist;
import cn.com.solrevik.fenqu.model.RKMyOrderlist;
import cn.com.solrevik.fenqu.model.RKOrderNote;
import cn.com.solrevik.fenqu.model.RKOrderNotePrm;
import cn.com.solrevik.fenqu.model.RKPayOrderPrm;
import cn.com.solrevik.fenqu.model.RKPickupLocationList;
import cn.com.solrevik.fenqu.model.RKProductSubtype;
import cn.com.solrevik.fenqu.model.RKProductTypeList;
import cn.com.solrevik.fenqu.model.RKProductdetail;
import cn.com.solrevik.fenqu.model.RKProductlist;
import cn.com.solrevik.fenqu.model.RKReadmsgPrm;
import cn.com.solrevik.fenqu.model.RKRegisterPrm;
import cn.com.solrevik.fenqu.model.RKResult;
import cn.com.solrevik.fenqu.model.RKTextBanner;
import cn.com.solrevik.fenqu.model.RKUpdateinfoPrm;
import cn.com.solrevik.fenqu.model.RKUploadphoto;
import cn.com.solrevik.fenqu.model.RKUploadphotoPrm;
import cn.com.solrevik.fenqu.model.RKUserinfoResult;
import cn.com.solrevik.fenqu.model.RKVerificationPrm;
import cn.com.solrevik.fenqu.model.RKWxPayReq;

import com.googlecode.androidannotations.annotations.rest.Get;
import com.googlecode.androidannotations.annotations.rest.Post;
import com.googlecode.androidannotations.annotations.rest.Rest;

/**
 * Request and response bodies both pass through the Jackson JSON converter, so the model classes
 * must map to the server's JSON field names. Placeholders are filled by matching names. For
 * example, doProductlist sends its subtypeid argument as the typeid query value, and doWxPayReq
 * sends the order number, the price and its product_name argument as order_no, order_price and
 * order_name.
 */
@Rest(converters = { MappingJacksonHttpMessageConverter.class })
public interface RestAPIClient {

	/** 我的购物车 */
	@Get("https://api.shop.example/app/fenqu/mycart?userid={userid}")
	RKCartslist doMycart(String userid);

	/** 物品费用付款信息 */
	@Get("https://api.shop.example/assets/wxpay/api/app_pay.php?plat=android&order_no={order_no}&order_price={order_price}&order_name={product_name}")
	ResponseEntity<RKWxPayReq> doWxPayReq(String order_no, String order_price, String product_name);

	/** 我的订单 */
	@Get("https://api.shop.example/app/fenqu/orderlist?userid={userid}")
	RKMyOrderlist doMyOrderlist(String userid);

	/** 文字横幅广告 */
	@Get("https://api.shop.example/app/fenqu/textbanner")
	ResponseEntity<RKTextBanner> doGetTextBanner();

	/** 分类列表 */
	@Get("https://api.shop.example/app/fenqu/product_type")
	RKProductTypeList doProductType();

	/** 子分类列表 */
	@Get("https://api.shop.example/app/fenqu/product_subtype?parentid={parentid}")
	RKProductSubtype doProductSubtype(String parentid);

	/** 我的呼叫 */
	@Get("https://api.shop.example/app/fenqu/calllist?userid={userid}")
	RKMyCalllist doMycalllist(String userid);

	/** 提货地址列表 */
	@Get("https://api.shop.example/app/fenqu/pickup_location")
	RKPickupLocationList doPickupLocationList();

	/** 我的信息 */
	@Get("https://api.shop.example/app/message/msglist/?userid={userid}")
	RKMsglist doMsglist(String userid);

	/** 搜索 */
	@Get("https://api.shop.example/app/fenqu/search?keyword={keyword}")
	RKProductlist doSearch(String keyword);

	/** 物品详情 */
	@Get("https://api.shop.example/app/fenqu/productdetail?pid={pid}")
	RKProductdetail doProductdetail(String pid);

	/** 商品列表 (子分类ID作为typeid传递) */
	@Get("https://api.shop.example/app/fenqu/product_list?typeid={subtypeid}")
	RKProductlist doProductlist(String subtypeid);

	/** 我的返现 */
	@Get("https://api.shop.example/app/fenqu/cashback?userid={userid}")
	RKMyCalllist doCashback(String userid);

	/** 第三方登录 */
	@Post("https://api.shop.example/app/user/signup_3rd")
	ResponseEntity<RKUserinfoResult> doLogin3rd(RKLogin3rdPrm parameter);

	/** 添加商品至我的购物车 */
	@Post("https://api.shop.example/app/fenqu/addtocart")
	ResponseEntity<RKCartslist> doAddtocart(RKAddtocartPrm parameter);

	/** 保存订单的note */
	@Post("https://api.shop.example/app/fenqu/ordercomment")
	ResponseEntity<RKOrderNote> doAddOrderNote(RKOrderNotePrm parameter);

	/** 创建订单 */
	@Post("https://api.shop.example/app/fenqu/checkout")
	ResponseEntity<RKCreateOrderResult> doCreateCarts(RKCreateOrderPrm parameter);

	/** 更新商品在购物车中的数量 */
	@Post("https://api.shop.example/app/fenqu/updatecart")
	ResponseEntity<RKCartslist> doUpdateCarts(RKCartItemChangeCount parameter);

	/** 账号注册 */
	@Post("https://api.shop.example/app/user/register")
	ResponseEntity<RKResult> doRegister(RKRegisterPrm parameter);

	/** 验证码 */
	@Post("https://api.shop.example/app/user/sendconfirmcode")
	ResponseEntity<RKResult> doVerification(RKVerificationPrm parameter);

	/** 上传用户照片 */
	@Post("https://api.shop.example//app/user/uploadphoto2")
	ResponseEntity<RKUploadphoto> doUpdatephoto2(RKUploadphotoPrm parameter);

	/** 账号登录 */
	@Post("https://api.shop.example/app/user/login")
	ResponseEntity<RKUserinfoResult> doLogin(RKLoginPrm parameter);

	/** 从我的购物车删除并更新 */
	@Post("https://api.shop.example/app/fenqu/deletecart")
	ResponseEntity<RKCartslist> doDeleteCarts(RKDeleteCartsPrm parameter);

	/** 忘记密码 */
	@Post("https://api.shop.example/app/user/resetpassword")
	ResponseEntity<RKResult> doLostPassword(RKLostPasswordPrm parameter);

	/** 支付订单 */
	@Post("https://api.shop.example/app/fenqu/orderpay")
	ResponseEntity<RKCreateOrderResult> doPayCarts(RKPayOrderPrm parameter);

	/** 修改用户信息 */
	@Post("https://api.shop.example/app/user/updateinfo")
	ResponseEntity<RKUserinfoResult> doUpdateinfo(RKUpdateinfoPrm parameter);

	/** 用户追加一个新的呼叫 */
	@Post("https://api.shop.example/app/fenqu/callperson")
	ResponseEntity<RKCallperson> doCallPerson(RKCallPersonPrm parameter);

	/** 修改信息状态 */
	@Post("https://api.shop.example/app/message/readmsg")
	ResponseEntity<RKResult> doReadmsg(RKReadmsgPrm parameter);

	// Returns the template that every call uses. MainActivity and FqGoodsPayCartsFragment install
	// their auth interceptor on it right after they obtain the client, before they make any
	// request.
	RestTemplate getRestTemplate();

	// A replacement template starts with its own interceptors and not the ones set on the previous
	// template, so the auth interceptor has to be installed again after calling this.
	void setRestTemplate(RestTemplate restTemplate);

}
