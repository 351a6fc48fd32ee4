/*
 * Collects a recipient name, phone, address and an 18-character number, plus two photos, and saves
 * them through the REST client, copying the server's reply into the "fenqu" SharedPreferences
 * file. Each photo button sets istop (1 for the front view, 0 for the back) and opens
 * SelectPicActivity. onActivityResult then shrinks the chosen picture, Base64-encodes it into
 * photodata and uploads it in the background, and IdCardUpdateUi marks that side as done. doCommit
 * submits only once both sides are marked, either by an upload or by stored image URLs that
 * initViewInfo finds. Network work runs off the main thread and reports back through the toast,
 * dialog and navigation helpers, which share the single dialog field.
 */
package cn.com.solrevik.fenqu.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import cn.com.solrevik.fenqu.MainActivity;
import cn.com.solrevik.fenqu.MyAuthInterceptor;
import cn.com.solrevik.fenqu.RestAPIClient;
import cn.com.solrevik.fenqu.cramer.SelectPicActivity;
import cn.com.solrevik.fenqu.model.RKUpdateinfoPrm;
import cn.com.solrevik.fenqu.model.RKUploadphoto;
import cn.com.solrevik.fenqu.model.RKUploadphotoPrm;
import cn.com.solrevik.fenqu.model.RKUserinfoResult;
import cn.com.solrevik.yixian.R;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.annotations.rest.RestService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.springframework.http.client.ClientHttpRequestInterceptor;
import org.springframework.web.client.RestTemplate;

/**
 * @Description: 填写收货地址信息
 */
@EFragment(R.layout.fq_perfect_user_info)
public class FqPerfectUserInfoFragment extends BaseFragment {

	protected static final int TO_UPLOAD_FILE = 1;
	protected static final int UPLOAD_FILE_DONE = 2;
	/**
	 * Request code passed to startActivityForResult for the picture picker and matched again in
	 * onActivityResult.
	 */
	public static final int TO_SELECT_PHOTO = 3;

	@ViewById(R.id.perfect_user_info_iv_back)
	ImageView backIv;
	@ViewById(R.id.perfect_user_info_receiver)
	EditText receiverEt;
	@ViewById(R.id.perfect_user_info_address)
	EditText addressEt;
	@ViewById(R.id.perfect_user_info_iv_front)
	ImageView frontIv;
	@ViewById(R.id.perfect_user_info_phone)
	EditText phoneEt;
	@ViewById(R.id.perfect_user_info_cartid)
	EditText cartidEt;
	@ViewById(R.id.spinner1)
	Spinner spinner;

	/**
	 * Checks run in a fixed order, and the first one that fails shows its own toast and stops. For
	 * example, a phone of "1380013800" passes the non-empty check, but its trimmed length is 10,
	 * not 11, so it gets the phone error.
	 */
	@Click(R.id.perfect_user_info_commit)
	void doCommit() {
		String receiver = receiverEt.getText().toString();
		String phone = phoneEt.getText().toString();
		String address = addressEt.getText().toString();
		String cartid = cartidEt.getText().toString();

		if (receiver.trim().length() > 0) {
			if (phone.trim().length() > 0) {
				if (phone.trim().length() == 11) {
					if (address.trim().length() > 0) {
						if (cartid.trim().length() > 0) {
							if (cartid.trim().length() == 18) {
								// Both flags must be set, either from stored image URLs in
								// initViewInfo or from a successful upload in IdCardUpdateUi.
								if (isFrontOk && isBackOk) {
									// The length checks use trimmed text, but the parameters take
									// the raw field text.
									RKUpdateinfoPrm prm = new RKUpdateinfoPrm();
									prm.setUserid(userid);
									prm.setUserphone(phone);
									prm.setAddress(address);
									prm.setIdcardno(cartid);
									prm.setShoujianren(receiver);
									loadDataBackground(prm);
								} else {
									toastUi("请上传身份证，包括正面和背面！");
								}

							} else {
								toastUi("身份证号码输入错误！");
							}
						} else {
							toastUi("请输入身份证号！");
						}
					} else {
						toastUi("请输入收货地址！");
					}
				} else {
					toastUi("手机号码输入错误！");
				}
			} else {
				toastUi("请输入手机号码！");
			}

		} else {
			toastUi("请输入收件人姓名！");
		}

	}

	/**
	 * Base64 JPEG produced in onActivityResult and read by loadIdCardDataBackground, so it holds
	 * only the most recently picked picture.
	 */
	private String photodata;

	/**
	 * istop must be set before the picker opens, because onActivityResult reads it to choose which
	 * image view to fill and which side to upload.
	 */
	@Click(R.id.perfect_user_info_upload_front)
	void selectPicFront() {
		istop = 1;
		Intent intent = new Intent(getActivity(), SelectPicActivity.class);
		startActivityForResult(intent, TO_SELECT_PHOTO);
	}

	@Click(R.id.perfect_user_info_upload_back)
	void selectPicBack() {
		istop = 0;
		Intent intent = new Intent(getActivity(), SelectPicActivity.class);
		startActivityForResult(intent, TO_SELECT_PHOTO);
	}

	/**
	 * Stashes the typed name and phone so that initViewInfo restores them, instead of the stored
	 * values, when this fragment resumes after the map screen.
	 */
	@Click(R.id.btn_location)
	void selectAddress() {
		tmpShoujianren = receiverEt.getText().toString();
		tmpPhone = phoneEt.getText().toString();
		
		FqPickupMapFragment_ fragment = new FqPickupMapFragment_();
		MainActivity.startFragment(getActivity(), fragment);
	}

	@Bean
	MyAuthInterceptor authInterceptor;

	@RestService
	RestAPIClient client;

	double amount;

	/**
	 * Replaces the RestTemplate's interceptor list with one holding only authInterceptor, so every
	 * client call made afterwards passes through it.
	 */
	@AfterInject
	void initAuth() {
		RestTemplate restTemplate = client.getRestTemplate();
		List<ClientHttpRequestInterceptor> interceptors = new ArrayList<ClientHttpRequestInterceptor>();
		interceptors.add(authInterceptor);
		restTemplate.setInterceptors(interceptors);
	}

	/**
	 * Runs on every resume, so it re-reads userid and the preferences each time.
	 */
	@AfterViews
	public void loadData() {
		MainActivity.setTitle("填写配送信息");
		// 加载图片
		imageLoader = ImageLoader.getInstance();
		preferences = getActivity().getSharedPreferences("fenqu", Context.MODE_PRIVATE);
		userid = preferences.getString("userid", null);

		initViewInfo();

	}

	/**
	 * Null until selectAddress runs; once set, these override the stored name and phone on every
	 * later initViewInfo.
	 */
	private String tmpShoujianren;
	private String tmpPhone;

	public void initViewInfo() {
		if (tmpShoujianren == null) {
			receiverEt.setText(preferences.getString("shoujianren", null));
		} else {
			receiverEt.setText(tmpShoujianren);
		}

		if (tmpPhone == null) {
			phoneEt.setText(preferences.getString("userphone", null));
		} else {
			phoneEt.setText(tmpPhone);
		}

		// Address and number always come from preferences, so text typed into them but not yet
		// saved is replaced on resume.
		cartidEt.setText(preferences.getString("idcardno", null));
		addressEt.setText(preferences.getString("address", null));

		// A non-blank stored URL counts as an already uploaded side: it sets the flag and loads
		// the image into the view.
		String str1 = preferences.getString("idcardimage1", null);
		if (str1 != null && str1.trim().length() > 0) {
			isFrontOk = true;
			imageLoader.displayImage(preferences.getString("idcardimage1", null), frontIv);
		}

		String str2 = preferences.getString("idcardimage2", null);
		if (str2 != null && str2.trim().length() > 0) {
			isBackOk = true;
			imageLoader.displayImage(preferences.getString("idcardimage2", null), backIv);
		}
	}

	/**
	 * Runs on a background thread; the dialog and toast calls are queued to the UI thread.
	 */
	@Background
	public void loadDataBackground(RKUpdateinfoPrm prm) {
		try {
			dialogShowUi();
			RKUserinfoResult rkUserinfoResult = client.doUpdateinfo(prm).getBody();
			dialogDismissUi();
			// Only a result of 1 counts as success. Its four returned fields are written back to
			// preferences before the screen is left, so the next initViewInfo shows the saved
			// values.
			if (rkUserinfoResult.getResult() == 1) {
				toastUi(rkUserinfoResult.getExtra());
				preferences.edit().putString("shoujianren", rkUserinfoResult.getUserinfo().getShoujianren()).putString("userphone", rkUserinfoResult.getUserinfo().getUserphone()).putString("address", rkUserinfoResult.getUserinfo().getAddress()).putString("idcardno", rkUserinfoResult.getUserinfo().getIdcardno()).commit();

				updeUi();
			} else {
				toastUi(rkUserinfoResult.getExtra());
			}
		} catch (Exception e) {
			// Any failure, including a missing body, closes the dialog and shows one generic
			// message.
			dialogDismissUi();
			toastUi("保存过程中出错！");
		}
	}

	@Background
	public void loadDataBackgroundCommit() {
	}

	ProgressDialog dialog;
	/**
	 * -1 until a photo button is pressed; with -1, onActivityResult uploads nothing.
	 */
	int istop = -1;

	@Background
	public void loadIdCardDataBackground(int istop) {
		try {
			dialogShowUi();
			RKUploadphotoPrm parameter = new RKUploadphotoPrm();
			parameter.setUserid(userid);
			parameter.setIstop(istop);
			// The ".jpg" extension matches the JPEG compression done in imgToBase64.
			parameter.setExt(".jpg");
			parameter.setPhotodata(photodata);
			Log.i("------------------", "photodata: " + photodata.length() + " chars");

			// The response is kept in a field because IdCardUpdateUi reads it later on the UI
			// thread.
			rkUploadphoto = client.doUpdatephoto2(parameter).getBody();
			IdCardUpdateUi(istop);
		} catch (Exception e) {
			dialogDismissUi();
			e.printStackTrace();
			toastUi("上传过程中出错，请重新上传！");
		}

	}

	RKUploadphoto rkUploadphoto;

	boolean isFrontOk = false;
	boolean isBackOk = false;

	/**
	 * On the success path, this is where the upload dialog closes.
	 */
	@UiThread
	public void IdCardUpdateUi(int istop) {
		dialogDismissUi();
		// Only a result of 1 sets the side's flag and stores the returned image URL under
		// idcardimage1 or idcardimage2. The server's extra message is toasted either way.
		if (rkUploadphoto.getResult() == 1) {
			if (istop == 1) {
				isFrontOk = true;
				preferences.edit().putString("idcardimage1", rkUploadphoto.getUserinfo().getIdcardimage1()).commit();
			}
			if (istop == 0) {
				isBackOk = true;
				preferences.edit().putString("idcardimage2", rkUploadphoto.getUserinfo().getIdcardimage2()).commit();
			}
		}

		toastUi(rkUploadphoto.getExtra());
	}

	@UiThread
	public void updeUi() {
		MainActivity.previousFragment(getActivity());
	}

	@UiThread
	public void toastUi(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Clears the field after dismissing, so the next dialogShowUi creates a fresh dialog.
	 */
	@UiThread
	public void dialogDismissUi() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Does nothing if a dialog is already open, so nested calls never stack dialogs.
	 */
	@UiThread
	public void dialogShowUi() {
		if (dialog == null) {
			dialog = ProgressDialog.show(getActivity(), null, "正在上传中...", true);
		}
	}

	private String picPath = null;

	ImageLoader imageLoader;

	SharedPreferences preferences;

	String userid;

	/**
	 * Handles only an OK result for TO_SELECT_PHOTO. The super call runs in every case, so other
	 * request codes still reach the base class.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case TO_SELECT_PHOTO:
					picPath = data.getStringExtra("photo_path");
					// The picture is shrunk first and then encoded, so the upload and the preview
					// use the same scaled bitmap.
					if (picPath != null && picPath.length() > 0) {
						Bitmap bm = readBitmap(picPath);
						photodata = imgToBase64(picPath, bm);

						// The preview is cleared and then set before the upload starts, so the
						// user sees the picture while it is sent.
						if (istop == 1) {
							frontIv.setImageBitmap(null);
							frontIv.setImageBitmap(bm);
							loadIdCardDataBackground(1);
						}

						if (istop == 0) {
							backIv.setImageBitmap(null);
							backIv.setImageBitmap(bm);
							loadIdCardDataBackground(0);
						}
					} else {
						toastUi("该文件路径有误！");
					}
					break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads the whole file in 1024-byte chunks into memory and Base64-encodes the raw bytes.
	 * Returns null when the file does not exist.
	 */
	private String getPhotoData(String picPath) throws IOException {
		File f = new File(picPath);
		if (f != null && f.exists()) {
			InputStream is = new FileInputStream(f);
			ByteArrayOutputStream dos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int curLen = 0;

			while ((curLen = is.read(b)) != -1) {
				dos.write(b, 0, curLen);
			}
			is.close();
			Log.i("------------------", dos.toByteArray().toString());
			return Base64.encodeToString(dos.toByteArray(), Base64.DEFAULT);
		} else {
			return null;
		}
	}

	/**
	 * 将图片转换成Base64编码的字符串
	 */
	public String imgToBase64(String imgPath, Bitmap bitmap) {
		// Compresses at JPEG quality 50 and encodes with Base64.DEFAULT, which wraps lines.
		// Returns null if any step throws.
		ByteArrayOutputStream out = null;
		try {
			out = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);

			out.flush();
			out.close();

			byte[] imgBytes = out.toByteArray();
			return Base64.encodeToString(imgBytes, Base64.DEFAULT);
		} catch (Exception e) {
			return null;
		} finally {
			try {
				out.flush();
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Decodes the file and limits its size; any exception yields null.
	 */
	private Bitmap readBitmap(String imgPath) {
		Bitmap bitmap = null;
		try {
			Bitmap bmp = BitmapFactory.decodeFile(imgPath);
			bitmap = smallSizeOf(bmp);
		} catch (Exception e) {

		}
		return bitmap;
	}

	/**
	 * Scales the bitmap down only when its longer side exceeds 800. For example, 3264×2448 has a
	 * longer side of 3264, so the scale is 800/3264 ≈ 0.245 and the result is about 800×600.
	 * Smaller bitmaps are returned as they are.
	 */
	private Bitmap smallSizeOf(Bitmap bmp) {
		int baseNum = 0;
		if (bmp.getWidth() > bmp.getHeight()) {
			baseNum = bmp.getWidth();
		} else {
			baseNum = bmp.getHeight();
		}
		Bitmap bm = bmp;
		if (baseNum > 800) {
			Matrix matrix = new Matrix();
			float scale = (float) 800 / baseNum;
			matrix.postScale(scale, scale); // 长和宽放大缩小的比例
			bm = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
		}
		return bm;
	}

	/**
	 * Reloading here refreshes the fields after returning from other screens, including the map
	 * opened by selectAddress.
	 */
	@Override
	public void onResume() {
		super.onResume();
		loadData();
	}

}
