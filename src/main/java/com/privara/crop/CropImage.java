package com.privara.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.privara.wisdom.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Crops a picture to the aspect ratio aspectX:aspectY: the largest centred part of that shape,
 * shown on screen. Save writes it as JPEG to dest-path and returns RESULT_OK with image-path set to
 * that file; cancel returns RESULT_CANCELED. Extras: image-path (source file), dest-path, aspectX,
 * aspectY.
 */
public class CropImage extends Activity implements View.OnClickListener {

	private static final int MAX_SIDE = 2048;

	private Bitmap cropped;
	private String destPath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.crop_image);
		Intent it = getIntent();
		destPath = it.getStringExtra("dest-path");
		cropped = crop(it.getStringExtra("image-path"), it.getIntExtra("aspectX", 1), it.getIntExtra("aspectY", 1));
		if (cropped == null) {
			Toast.makeText(this, "图片读取失败！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.cropImageView)).setImageBitmap(cropped);
		findViewById(R.id.cropSaveBtn).setOnClickListener(this);
		findViewById(R.id.cropCancelBtn).setOnClickListener(this);
	}

	/** The largest centred region of the picture with the ratio ax:ay; null if it can't be read. */
	private static Bitmap crop(String path, int ax, int ay) {
		if (path == null || ax <= 0 || ay <= 0) {
			return null;
		}
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		if (o.outWidth <= 0 || o.outHeight <= 0) {
			return null;
		}
		o.inJustDecodeBounds = false;
		o.inSampleSize = 1;
		while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > MAX_SIDE) {
			o.inSampleSize *= 2;
		}
		Bitmap src = BitmapFactory.decodeFile(path, o);
		if (src == null) {
			return null;
		}
		int w = src.getWidth(), h = src.getHeight();
		int cw = w, ch = (int) ((long) w * ay / ax);
		if (ch > h) {
			ch = h;
			cw = (int) ((long) h * ax / ay);
		}
		return Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cropSaveBtn) {
			try (FileOutputStream out = new FileOutputStream(destPath)) {
				cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} catch (IOException | RuntimeException e) {
				Toast.makeText(this, "图片保存失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			data.putExtra("image-path", destPath);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
