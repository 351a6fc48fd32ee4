package cn.com.solrevik.fenqu;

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

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class RestAPIClient_ implements RestAPIClient {
	private RestTemplate restTemplate;
	private String rootUrl;
	public RestAPIClient_() {
		restTemplate = new RestTemplate();
		restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
		rootUrl = "";
	}
	public RestTemplate getRestTemplate() {
		return restTemplate;
	}
	public void setRestTemplate(RestTemplate restTemplate) {
		this.restTemplate = restTemplate;
	}

	/**
	* 我的购物车
	* @param userid 用户ID
	* @return RKCartslist
	*/ 
	public RKCartslist
	doMycart(String userid) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/mycart?userid={userid}");
		Map<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("userid", userid);	// path vars
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKCartslist> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKCartslist.class,
			urlVariables);
		return response.getBody();
	}


	/**
	* 物品费用付款信息
	* @param order_no 订单号
	* @param order_price 订单金额
	* @param product_name 作为order_name传递
	* @return RKWxPayReq
	*/ 
	public ResponseEntity<RKWxPayReq>
	doWxPayReq(String order_no, String order_price, String product_name) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/assets/wxpay/api/app_pay.php?" +
				"plat=android&" +
				"order_no={order_no}&" +
				"order_price={order_price}&" +
				"order_name={product_name}"
				);
		Map<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("order_no", order_no);
        urlVariables.put("order_price", order_price);
        urlVariables.put("product_name", product_name);
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKWxPayReq> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKWxPayReq.class,
			urlVariables);
		return response;
	}


	/**
	* 我的订单
	* @param userid 用户ID
	* @return RKMyOrderlist
	*/ 
	public RKMyOrderlist
	doMyOrderlist(String userid) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/orderlist?userid={userid}");
		Map<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("userid", userid);	// path vars
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKMyOrderlist> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKMyOrderlist.class,
			urlVariables);
		return response.getBody();
	}


	/**
	* 文字横幅广告
	* @return RKTextBanner
	*/ 
	public ResponseEntity<RKTextBanner>
	doGetTextBanner() {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/textbanner");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKTextBanner> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKTextBanner.class);
		return response;
	}


	/**
	* 分类列表
	* @return RKProductTypeList
	*/ 
	public RKProductTypeList
	doProductType() {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/product_type");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKProductTypeList> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKProductTypeList.class);
		return response.getBody();
	}


	/**
	* 子分类列表
	* @param parentid 父分类ID
	* @return RKProductSubtype
	*/ 
	public RKProductSubtype
	doProductSubtype(String parentid) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/product_subtype?parentid={parentid}");
		Map<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("parentid", parentid);	// path vars
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKProductSubtype> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKProductSubtype.class,
			urlVariables);
		return response.getBody();
	}


	/**
	* 我的呼叫
	* @param userid 用户ID
	* @return RKMyCalllist
	*/ 
	public RKMyCalllist
	doMycalllist(String userid) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/calllist?userid={userid}");
		Map<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("userid", userid);	// path vars
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKMyCalllist> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKMyCalllist.class,
			urlVariables);
		return response.getBody();
	}


	/**
	* 提货地址列表
	* @return RKPickupLocationList
	*/ 
	public RKPickupLocationList
	doPickupLocationList() {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/pickup_location");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKPickupLocationList> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKPickupLocationList.class);
		return response.getBody();
	}


	/**
	* 我的信息
	* @param userid 用户ID
	* @return RKMsglist
	*/ 
	public RKMsglist
	doMsglist(String userid) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/message/msglist/?userid={userid}");
		Map<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("userid", userid);	// path vars
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKMsglist> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKMsglist.class,
			urlVariables);
		return response.getBody();
	}


	/**
	* 搜索
	* @param keyword 搜索条件
	* @return RKProductlist
	*/ 
	public RKProductlist
	doSearch(String keyword) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/search?keyword={keyword}");
		Map<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("keyword", keyword);	// path vars
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKProductlist> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKProductlist.class,
			urlVariables);
		return response.getBody();
	}


	/**
	* 物品详情
	* @param pid 商品ID
	* @return RKProductdetail
	*/ 
	public RKProductdetail
	doProductdetail(String pid) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/productdetail?pid={pid}");
		Map<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("pid", pid);	// path vars
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKProductdetail> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKProductdetail.class,
			urlVariables);
		return response.getBody();
	}


	/**
	* 商品列表
	* @param subtypeid 子分类ID，作为typeid传递
	* @return RKProductlist
	*/ 
	public RKProductlist
	doProductlist(String subtypeid) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/product_list?typeid={subtypeid}");
		Map<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("subtypeid", subtypeid);	// path vars
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKProductlist> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKProductlist.class,
			urlVariables);
		return response.getBody();
	}


	/**
	* 我的返现
	* @param userid 用户ID
	* @return RKMyCalllist
	*/ 
	public RKMyCalllist
	doCashback(String userid) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/cashback?userid={userid}");
		Map<String,Object> urlVariables = new HashMap<String,Object>();
        urlVariables.put("userid", userid);	// path vars
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<Object> requestEntity = new HttpEntity<Object>(httpHeaders);

		// send request to rest api server
		ResponseEntity<RKMyCalllist> response = restTemplate.exchange(
			path, 
			HttpMethod.GET, 
			requestEntity, 	
			RKMyCalllist.class,
			urlVariables);
		return response.getBody();
	}


	/**
	* 第三方登录
	* @param parameter
	* @return RKUserinfoResult
	*/ 
	public ResponseEntity<RKUserinfoResult>
	doLogin3rd(RKLogin3rdPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/user/signup_3rd");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKLogin3rdPrm> requestEntity = new HttpEntity<RKLogin3rdPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKUserinfoResult> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKUserinfoResult.class);
		return response;
	}


	/**
	* 添加商品至我的购物车
	* @param parameter
	* @return RKCartslist
	*/ 
	public ResponseEntity<RKCartslist>
	doAddtocart(RKAddtocartPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/addtocart");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKAddtocartPrm> requestEntity = new HttpEntity<RKAddtocartPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKCartslist> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKCartslist.class);
		return response;
	}


	/**
	* 保存订单的note
	* @param parameter
	* @return RKOrderNote
	*/ 
	public ResponseEntity<RKOrderNote>
	doAddOrderNote(RKOrderNotePrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/ordercomment");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKOrderNotePrm> requestEntity = new HttpEntity<RKOrderNotePrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKOrderNote> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKOrderNote.class);
		return response;
	}


	/**
	* 创建订单
	* @param parameter
	* @return RKCreateOrderResult
	*/ 
	public ResponseEntity<RKCreateOrderResult>
	doCreateCarts(RKCreateOrderPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/checkout");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKCreateOrderPrm> requestEntity = new HttpEntity<RKCreateOrderPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKCreateOrderResult> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKCreateOrderResult.class);
		return response;
	}


	/**
	* 更新商品在购物车中的数量
	* @param parameter
	* @return RKCartslist
	*/ 
	public ResponseEntity<RKCartslist>
	doUpdateCarts(RKCartItemChangeCount parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/updatecart");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKCartItemChangeCount> requestEntity = new HttpEntity<RKCartItemChangeCount>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKCartslist> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKCartslist.class);
		return response;
	}


	/**
	* 账号注册
	* @param parameter
	* @return RKResult
	*/ 
	public ResponseEntity<RKResult>
	doRegister(RKRegisterPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/user/register");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKRegisterPrm> requestEntity = new HttpEntity<RKRegisterPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKResult> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKResult.class);
		return response;
	}


	/**
	* 验证码
	* @param parameter
	* @return RKResult
	*/ 
	public ResponseEntity<RKResult>
	doVerification(RKVerificationPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/user/sendconfirmcode");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKVerificationPrm> requestEntity = new HttpEntity<RKVerificationPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKResult> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKResult.class);
		return response;
	}


	/**
	* 上传用户照片
	* @param parameter
	* @return RKUploadphoto
	*/ 
	public ResponseEntity<RKUploadphoto>
	doUpdatephoto2(RKUploadphotoPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example//app/user/uploadphoto2");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKUploadphotoPrm> requestEntity = new HttpEntity<RKUploadphotoPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKUploadphoto> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKUploadphoto.class);
		return response;
	}


	/**
	* 账号登录
	* @param parameter
	* @return RKUserinfoResult
	*/ 
	public ResponseEntity<RKUserinfoResult>
	doLogin(RKLoginPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/user/login");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKLoginPrm> requestEntity = new HttpEntity<RKLoginPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKUserinfoResult> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKUserinfoResult.class);
		return response;
	}


	/**
	* 从我的购物车删除并更新
	* @param parameter
	* @return RKCartslist
	*/ 
	public ResponseEntity<RKCartslist>
	doDeleteCarts(RKDeleteCartsPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/deletecart");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKDeleteCartsPrm> requestEntity = new HttpEntity<RKDeleteCartsPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKCartslist> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKCartslist.class);
		return response;
	}


	/**
	* 忘记密码
	* @param parameter
	* @return RKResult
	*/ 
	public ResponseEntity<RKResult>
	doLostPassword(RKLostPasswordPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/user/resetpassword");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKLostPasswordPrm> requestEntity = new HttpEntity<RKLostPasswordPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKResult> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKResult.class);
		return response;
	}


	/**
	* 支付订单
	* @param parameter
	* @return RKCreateOrderResult
	*/ 
	public ResponseEntity<RKCreateOrderResult>
	doPayCarts(RKPayOrderPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/orderpay");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKPayOrderPrm> requestEntity = new HttpEntity<RKPayOrderPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKCreateOrderResult> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKCreateOrderResult.class);
		return response;
	}


	/**
	* 修改用户信息 
	* @param parameter
	* @return RKUserinfoResult
	*/ 
	public ResponseEntity<RKUserinfoResult>
	doUpdateinfo(RKUpdateinfoPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/user/updateinfo");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKUpdateinfoPrm> requestEntity = new HttpEntity<RKUpdateinfoPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKUserinfoResult> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKUserinfoResult.class);
		return response;
	}


	/**
	* 用户追加一个新的呼叫
	* @param parameter
	* @return RKCallperson
	*/ 
	public ResponseEntity<RKCallperson>
	doCallPerson(RKCallPersonPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/fenqu/callperson");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKCallPersonPrm> requestEntity = new HttpEntity<RKCallPersonPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKCallperson> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKCallperson.class);
		return response;
	}


	/**
	* 修改信息状态
	* @param parameter
	* @return RKResult
	*/ 
	public ResponseEntity<RKResult>
	doReadmsg(RKReadmsgPrm parameter) {

		// build path
		String path = rootUrl.concat("https://api.shop.example/app/message/readmsg");
		HttpHeaders httpHeaders = new HttpHeaders();

		// create request entity
		HttpEntity<RKReadmsgPrm> requestEntity = new HttpEntity<RKReadmsgPrm>(parameter, httpHeaders);

		// send request to rest api server
		ResponseEntity<RKResult> response = restTemplate.exchange(
			path, 
			HttpMethod.POST, 
			requestEntity, 	
			RKResult.class);
		return response;
	}

}
