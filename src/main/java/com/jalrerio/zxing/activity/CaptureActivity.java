/*
 * Shows a camera preview behind a viewfinder and decodes barcodes from it through
 * CaptureActivityHandler, or decodes a QR code from an image the user picks, then returns text
 * under the "result" extra with RESULT_OK. The camera opens either straight from onResume or later
 * from surfaceCreated, and the hasSurface flag decides which path runs. Preview results arrive in
 * handleDecode, and picked images go through scanImageFile and scanBitmap. Both paths end in
 * handleResult, which either finishes with the text or shows a failure toast and restarts
 * decoding. onPause quits the handler and closes the camera, and onDestroy stops the inactivity
 * timer and releases the beep player.
 */
package com.jalrerio.zxing.activity;

import res.LayoutIds;
import res.RawIds;
import res.ViewIds;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import decoding.BitmapLuminanceSource;
import decoding.CaptureActivityHandler;
import decoding.InactivityTimer;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.BarcodeFormat;
import com.jalrerio.zxing.view.ViewfinderView;

import app.device.ScreenUtils;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import camera.CameraManager;

import org.cocos2dx.lib.Cocos2dxReflectionHelper;

import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import strings.StringResources;

import ui.MessageUtils;

/**
 * Scans barcodes from the camera preview or from a picked image and returns
 * the decoded text as the activity result.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	private CaptureActivityHandler handler;
	private ViewfinderView viewfinderView;
	/**
	 * Set in surfaceCreated and cleared in surfaceDestroyed, so onResume knows whether a live
	 * surface already exists and the camera can be opened at once.
	 */
	private boolean hasSurface;
	private InactivityTimer inactivityTimer;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;

	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;

	/**
	 * Zero means no run of empty decode callbacks is in progress; otherwise it holds the
	 * wall-clock milliseconds at which the current run began.
	 */
	private long emptyResultStartTime = 0;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		hideSystemUi();
		setContentView(LayoutIds.capture);

		// Must run before any CameraManager.get() call, which initCamera and onPause both make.
		CameraManager.init(getApplication());

		viewfinderView = findViewById(ViewIds.viewfinderView);

		hasSurface = false;

		inactivityTimer = new InactivityTimer(this);

		setupLabels();
	}

	private void setupLabels() {
		TextView photo = findViewById(ViewIds.photo);
		TextView myQrcode = findViewById(ViewIds.myQrcode);

		photo.setText(StringResources.getString("gophoto"));
		myQrcode.setText(StringResources.getString("my_qrcode"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceView surfaceView = findViewById(ViewIds.previewView);
		SurfaceHolder surfaceHolder = surfaceView.getHolder();
		if (hasSurface) {
			// The activity was paused but not stopped, so the surface still
			// exists. Therefore
			// surfaceCreated() won't be called, so init the camera here.
			initCamera(surfaceHolder);
		} else {
			// Install the callback and wait for surfaceCreated() to init the
			// camera.
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			surfaceHolder.addCallback(this);
		}

		// Reset on every resume; these nulls are what initCamera passes to each newly created
		// CaptureActivityHandler.
		decodeFormats = null;
		characterSet = null;

		playBeep = true;
		AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
		// The beep is kept only in normal ringer mode; in silent or vibrate mode playBeep is
		// false, and initBeepSound then creates no player.
		if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			playBeep = false;
		}

		initBeepSound();
		vibrate = true;

		TextView photo = findViewById(ViewIds.photo);
		photo.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View view) {
				CaptureActivity.this.openImagePicker();
			}

		});

		Button myQrcode = findViewById(ViewIds.myQrcode);
		myQrcode.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				CaptureActivity.this.finishWithCancel();
			}

		});

		Button cancel = findViewById(ViewIds.cancel);
		RelativeLayout.LayoutParams cancelParams = (RelativeLayout.LayoutParams) cancel.getLayoutParams();
		// Width and height are scaled by different ScreenUtils helpers, so the two design values
		// are converted independently.
		cancelParams.width = ScreenUtils.scaleToWidth(59);
		cancelParams.height = ScreenUtils.scaleTo720(64);
		cancel.setLayoutParams(cancelParams);

		cancel.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View view) {
				CaptureActivity.this.finishWithError();
			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Nulling the handler after quitting lets initCamera build a fresh one on the next resume,
		// because initCamera only creates a handler when the field is null.
		if (handler != null) {
			handler.quit();
			handler = null;
		}
		CameraManager.get().closeCamera();
	}

	@Override
	protected void onDestroy() {
		inactivityTimer.shutdown();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	public void hideSystemUi() {
		try {
			// Each flag is read by reflection. If a lookup yields null, unboxing it to int throws
			// a NullPointerException, which the catch below absorbs.
			int NAVIGATION_BAR_HIDE_FLAG = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION");
			int FULLSCREEN_HIDE_FLAG = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN");
			int NAVIGATION_HIDE_FLAG = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_HIDE_NAVIGATION");
			int FULLSCREEN_FLAG = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_FULLSCREEN");
			int IMMERSIVE_FLAG = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_IMMERSIVE_STICKY");
			int LAYOUT_STABLE = Cocos2dxReflectionHelper.<Integer>getConstantValue(View.class, "SYSTEM_UI_FLAG_LAYOUT_STABLE");

			Cocos2dxReflectionHelper.invokeInstanceMethod(getWindow().getDecorView(), "setSystemUiVisibility",
					new Class[]{Integer.TYPE},
					new Object[]{IMMERSIVE_FLAG | FULLSCREEN_HIDE_FLAG | LAYOUT_STABLE | NAVIGATION_BAR_HIDE_FLAG | NAVIGATION_HIDE_FLAG | FULLSCREEN_FLAG
					}
			);
		} catch (NullPointerException e) {
			// A flag constant could not be looked up; leave the system UI as it is.
		}
		// Every visibility change calls hideSystemUi again, which hides the bars once more and
		// re-registers this same listener.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {

			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				hideSystemUi();
			}
		});
	}

	public void openImagePicker() {
		Intent wrapperIntent = new Intent(Intent.ACTION_PICK);
		wrapperIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");

		Intent chooserIntent = Intent.createChooser(wrapperIntent, "选择二维码图片");
		// The request code 1058 must match the check in onActivityResult.
		this.startActivityForResult(chooserIntent, 1058);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK && requestCode == 1058) {
			Bitmap photo = null;
			Uri photoUri = null;

			if (data != null) {
				// A bitmap carried in the "data" extra takes precedence; only without one is the
				// returned URI resolved to a file path and decoded.
				photo = data.getParcelableExtra("data");
				photoUri = data.getData();
			}

			if (photo != null) {
				scanBitmap(photo);
			} else if (photoUri != null) {
				String imagePath = this.getPathFromUri(photoUri);

				if (imagePath == null) {
					notifyScanFailed();
					return;
				} else {
					scanImageFile(imagePath);
				}
			} else {
				notifyScanFailed();
			}
		}
		// The superclass receives every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void scanImageFile(String imgPath) {
		if (imgPath == null || "".equals(imgPath)) {
			notifyScanFailed();
			return;
		}
		Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
		hints.put(DecodeHintType.CHARACTER_SET, "utf-8");

		// 先获取原大小
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		options.inJustDecodeBounds = false; // 获取新的大小

		// Scales the image so its height is roughly 200 px. For example, a height of 1000 gives 5,
		// so the image decodes at about a fifth of its size on each side. Heights under 200
		// truncate to 0, which is clamped to 1 below.
		int sampleSize = (int) (options.outHeight / (float) 200);

		if (sampleSize <= 0) {
			sampleSize = 1;
		}

		options.inSampleSize = sampleSize;
		// If the file cannot be decoded this yields null, and scanBitmap then reports the failure.
		Bitmap scanBitmap = BitmapFactory.decodeFile(imgPath, options);
		scanBitmap(scanBitmap);
	}

	public void scanBitmap(Bitmap scanBitmap) {
		if (scanBitmap == null) {
			notifyScanFailed();
			return;
		}
		QRCodeReader reader = new QRCodeReader();

		// 开始对图像资源解码
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(scanBitmap)));
		try {
			Result result = reader.decode(binaryBitmap);

			// A non-empty text finishes the activity; an empty one shows the toast and, if the
			// camera handler exists, restarts preview decoding.
			handleResult(result.getText());
		} catch (NotFoundException e) {
			e.printStackTrace();
			notifyScanFailed();
		} catch (ChecksumException e) {
			e.printStackTrace();
			notifyScanFailed();
		} catch (FormatException e) {
			e.printStackTrace();
			notifyScanFailed();
		}
	}

	private String getPathFromUri(Uri uri) {
		String path = null;

		if (null == uri) {
			return null;
		}

		Cursor cursor = null;
		try {
			cursor = managedQuery(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
			if (cursor == null) {
				path = uri.toString();
				path = path.replace("file://", "");
			} else {
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
				cursor.moveToFirst();
				path = cursor.getString(columnIndex);
			}
		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
		} finally {
			// The cursor is closed here only on API levels below ICE_CREAM_SANDWICH.
			if (cursor != null && Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				cursor.close();
			}
		}
		return path;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a repeated surfaceCreated from opening the camera a second time.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	public Handler getHandler() {
		return handler;
	}

	public void drawViewfinder() {
		viewfinderView.drawViewfinder();

	}

	/**
	 * Both arguments null counts as an empty callback. The first one stamps the start time, and
	 * once empty callbacks have lasted more than 60000 ms a failure toast is shown and the window
	 * restarts. For example, a start at t=0 followed by a callback at t=60001 triggers the toast.
	 */
	public void handleDecode(Result rawResult, Bitmap barcode) {
		if ((rawResult == null) && (barcode == null)) {
			if (emptyResultStartTime == 0) {
				emptyResultStartTime = System.currentTimeMillis();
			}

			if (System.currentTimeMillis() - emptyResultStartTime > 1000 * 60) {
				notifyScanFailed();
				emptyResultStartTime = 0;
			}

			return;
		}

		inactivityTimer.onActivity();

		playBeepAndVibrate();

		// An empty decoded string shows the failure toast and restarts decoding, so the preview
		// keeps scanning instead of finishing.
		String resultString = rawResult.getText();
		if (resultString.equals("")) {
			notifyScanFailed();
			if (handler != null) {
				handler.restartDecoding();
			}
		} else {
			handleResult(resultString);
		}
	}

	public void notifyScanFailed() {
		MessageUtils.show(this, StringResources.getString("scan_qr_field"), 1000);
	}

	/**
	 * Null or empty text shows the failure toast and restarts decoding when a handler exists. Any
	 * other text is returned under "result" with RESULT_OK, and the activity finishes.
	 */
	public void handleResult(String result) {
		if (TextUtils.isEmpty(result)) {
			notifyScanFailed();
			if (handler != null) {
				handler.restartDecoding();
			}

			return;
		}

		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", result);
		data.putExtras(bundle);

		setResult(RESULT_OK, data);

		finish();
	}

	public void showCameraError() {
		new AlertDialog.Builder(this)
				.setMessage(StringResources.getString("cameraError"))
				.setPositiveButton(StringResources.getString(".btn_ok"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						}).create().show();
	}

	/**
	 * The caller must tell cancel apart from a scan by the "-1" value, since the result code is
	 * RESULT_OK here as well.
	 */
	public void finishWithCancel() {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", "-1");
		data.putExtras(bundle);

		setResult(RESULT_OK, data);

		finish();
	}

	/**
	 * Returns "-2" under the same key with RESULT_OK, so callers tell it apart by value alone.
	 */
	public void finishWithError() {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("result", "-2");
		data.putExtras(bundle);

		setResult(RESULT_OK, data);

		finish();
	}

	/**
	 * An IOException returns quietly, while a RuntimeException shows the camera error dialog. In
	 * both cases no handler is created, so decoding only starts after the camera opens.
	 */
	private void initCamera(SurfaceHolder surfaceHolder) {
		try {
			CameraManager.get().openCamera(surfaceHolder);
		} catch (IOException ioe) {
			return;
		} catch (RuntimeException e) {
			showCameraError();
			return;
		}
		if (handler == null) {
			handler = new CaptureActivityHandler(this, decodeFormats,
					characterSet);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * The player is created at most once while playBeep holds, and it plays the raw beep at 0.1
	 * volume on the music stream. If setup throws an IOException, the player is dropped, and
	 * playBeepAndVibrate then skips the sound.
	 */
	private void initBeepSound() {
		if (playBeep && mediaPlayer == null) {
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			AssetFileDescriptor file = getResources().openRawResourceFd(
					RawIds.beep);
			try {
				mediaPlayer.setDataSource(file.getFileDescriptor(),
						file.getStartOffset(), file.getLength());
				file.close();
				mediaPlayer.setVolume(0.1f, 0.1f);
				mediaPlayer.prepare();
			} catch (IOException e) {
				mediaPlayer = null;
			}
		}
	}

	private void playBeepAndVibrate() {
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// Each successful decode vibrates for 200 ms whenever the vibrate flag is set, which
			// onResume always does.
			vibrator.vibrate(200);
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mediaPlayer) {
			mediaPlayer.seekTo(0);
		}
	};
}
