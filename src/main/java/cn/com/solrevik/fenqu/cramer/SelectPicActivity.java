/*
 * Lets the user take a photo or pick one from the gallery. onClick starts the camera or the picker
 * for a result, and onActivityResult writes the image to photo.jpg in the app's private files
 * directory. On success it finishes with RESULT_OK and the file path under "photo_path". The
 * cancel button finishes with no result; a non-OK result or a write error returns and leaves this
 * screen open.
 */
package cn.com.solrevik.fenqu.cramer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.OnClickListener;

import cn.com.solrevik.yixian.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片：拍照或从相册选取，把图片存成本应用的文件，以 "photo_path" 返回其路径。
 */
public class SelectPicActivity extends Activity implements OnClickListener {

	/**
	 * Request codes tell onActivityResult which source to read from: a Bitmap extra for
	 * TAKE_PHOTO, or a content URI for anything else.
	 */
	static final int TAKE_PHOTO = 1;
	static final int PICK_PHOTO = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_pic_layout);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
		findViewById(R.id.btn_pick_photo).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_take_photo:// 拍照
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), TAKE_PHOTO);
			break;
		case R.id.btn_pick_photo:// 相册
			startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_PHOTO);
			break;
		// Any other click, including btn_cancel, closes this screen without setting a result.
		default:// 取消
			finish();
			break;
		}
	}

	/**
	 * 拍照返回的图片（Intent 的 "data"）或相册选中的图片写入本应用的 photo.jpg。
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			return;
		}
		// Always the same file name, so each new image overwrites the previous one.
		File file = new File(getFilesDir(), "photo.jpg");
		try {
			OutputStream out = new FileOutputStream(file);
			if (requestCode == TAKE_PHOTO) {
				// The capture intent is started without an output URI, so the image comes back as
				// a Bitmap in the "data" extra; it is saved as JPEG at quality 100.
				Bitmap bitmap = (Bitmap) data.getExtras().get("data");
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} else {
				InputStream in = getContentResolver().openInputStream(data.getData());
				// Copies the picked image byte for byte in 1024-byte chunks, so it keeps its
				// original encoding whatever the .jpg name suggests.
				byte[] b = new byte[1024];
				int len;
				while ((len = in.read(b)) != -1) {
					out.write(b, 0, len);
				}
				in.close();
			}
			out.close();
		} catch (IOException e) {
			// On an I/O error the method returns early, leaving this screen open with no result
			// set.
			e.printStackTrace();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("photo_path", file.getPath());
		setResult(RESULT_OK, intent);
		finish();
	}
}
