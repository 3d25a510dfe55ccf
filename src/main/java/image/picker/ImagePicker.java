/*
 * Picks, photographs, crops, compresses, uploads and saves images through Android activities and
 * the MediaStore, and answers each request with a JSON string sent through LuaCallManager.callLua.
 * A request method stores callbackId, needCrop, captureUri or outputFile and then starts an
 * activity. The listener registered in the constructor dispatches results by request code, and the
 * handlers read that stored state, so pick, capture and crop results go to the callbackId set most
 * recently. A picked or captured image is either sent to a square crop or re-encoded as JPEG at
 * quality 50 into external cache.
 */
package image.picker;

import config.AppConfig;

import app.device.BitmapSaver;
import app.device.ExecutorHolder;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.MultipartBody;

import app.AppContext;

import threading.ThreadPool;

import upload.Uploader;

import permission.PermissionManager;

import strings.StringResources;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.format.DateUtils;

import androidx.core.content.FileProvider;

import com.facebook.spectrum.EncodedImageSink;
import com.facebook.spectrum.EncodedImageSource;
import com.facebook.spectrum.Spectrum;
import com.facebook.spectrum.SpectrumException;
import com.facebook.spectrum.image.EncodedImageFormat;
import com.facebook.spectrum.options.TranscodeOptions;
import com.facebook.spectrum.plugins.SpectrumPlugin;
import com.facebook.spectrum.plugins.SpectrumPluginJpeg;
import com.facebook.spectrum.plugins.SpectrumPluginPng;
import com.facebook.spectrum.requirements.EncodeRequirement;
import com.jalrerio.entity.luaManager.LuaCallManager;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class ImagePicker {
    /**
     * handleActivityResult tells results apart only by these four codes, each drawn once from
     * AppConfig.nextRequestCode when the class loads.
     */
    public static final int REQUEST_PICK = AppConfig.nextRequestCode();
    public static final int REQUEST_CAPTURE = AppConfig.nextRequestCode();
    public static final int REQUEST_CROP = AppConfig.nextRequestCode();
    public static final int REQUEST_PERMISSION = AppConfig.nextRequestCode();
    /**
     * Built on first use by createCompressorIfNeeded and shared by compressStream and
     * compressFile.
     */
    private Spectrum compressor;
    private static ImagePicker instance;
    /**
     * Set by pickImage and startCamera, defaulting to true; returnImage reads it to choose between
     * cropping and a direct return.
     */
    private boolean needCrop;
    /**
     * Written by createCaptureUri and startCrop; sendCroppedResult reports it as croppedPath, so
     * once a crop starts it holds the crop target.
     */
    private File outputFile;
    private int callbackId;
    /**
     * Set by returnImage only on the no-crop path, and reset to "" by sendCroppedResult. A crop
     * result therefore carries whatever was left: nothing before any assignment, "" after an
     * earlier crop, or a path from an earlier uncropped pick.
     */
    private String imagePath;
    /**
     * Fallback Uri for handlePickResult when the camera result carries no data.
     */
    private Uri captureUri;

    private ImagePicker() {
        // Registering here ties result handling to the creation of the single instance.
        registerActivityListener();
    }

    private void registerActivityListener() {
        Cocos2dxHelper.addOnActivityResultListener(
                (requestCode, resultCode, intent) -> handleActivityResult(requestCode, resultCode, intent));
    }

    /**
     * Re-encodes the stream as lossy JPEG at quality 50 into destinationPath; returns true only
     * when Spectrum reports success, and false on either caught exception.
     */
    private boolean compressStream(FileInputStream input, String destinationPath) {
        createCompressorIfNeeded();
        try {
            return compressor.transcode(
                    EncodedImageSource.from(input),
                    EncodedImageSink.from(destinationPath),
                    TranscodeOptions.Builder(
                            new EncodeRequirement(
                                    EncodedImageFormat.JPEG,
                                    50,
                                    EncodeRequirement.Mode.LOSSY)).build(),
                    "compress").isSuccessful();
        } catch (SpectrumException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void createCompressorIfNeeded() {
        if (compressor != null) {
            return;
        }

        SpectrumPlugin[] commonPlugins = new SpectrumPlugin[] {
                SpectrumPluginJpeg.get(),
                SpectrumPluginPng.get()
        };
        compressor = Spectrum.make(new ThreadPool(4), commonPlugins);
    }

    /**
     * Opens uri read-only and returns null on any failure. On Android Q and later, a
     * RecoverableSecurityException first launches the system consent screen under
     * REQUEST_PERMISSION, and handleActivityResult feeds that screen's result back into
     * returnImage.
     */
    private ParcelFileDescriptor openDescriptor(Uri uri) {
        try {
            Context context = AppContext.getInstance().getContext();
            return context.getContentResolver().openFileDescriptor(uri, "r");
        } catch (SecurityException | FileNotFoundException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (e instanceof RecoverableSecurityException) {
                    RecoverableSecurityException exception = (RecoverableSecurityException) e;
                    PendingIntent actionIntent = exception.getUserAction().getActionIntent();
                    IntentSender sender = actionIntent.getIntentSender();
                    try {
                        AppContext.getInstance().getActivity().startIntentSenderForResult(
                                sender,
                                REQUEST_PERMISSION,
                                null,
                                0,
                                0,
                                0,
                                null);
                    } catch (IntentSender.SendIntentException sendIntentException) {
                        sendIntentException.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

    /**
     * Chooses a new <millis>.jpg target and sets outputFile. On Q and later it is a MediaStore row
     * in external images, with outputFile naming a DCIM path. On N through P it is a FileProvider
     * Uri under the authority <package>.fileProvider. Below N it is a plain file Uri in app
     * Pictures storage.
     */
    private Uri createCaptureUri() {
        long timestamp = System.currentTimeMillis();
        String fileName = timestamp + ".jpg";
        Context context = AppContext.getInstance().getContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File pictureDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            outputFile = new File(pictureDirectory, fileName);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String authority = context.getPackageName() + ".fileProvider";
            outputFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
            return FileProvider.getUriForFile(context, authority, outputFile);
        } else {
            outputFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
            return Uri.fromFile(outputFile);
        }
    }

    /**
     * Returns url only when result is 1: {"result":1,"url":"u"} gives "u", a missing url gives ""
     * because optString defaults to it, and result 0, a missing result or invalid JSON give null.
     */
    private String parseUploadUrl(String response) {
        try {
            JSONObject object = new JSONObject(response);
            if (object.optInt("result") == 1) {
                return object.optString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void handlePickResult(Intent data) {
        // Uses the returned Uri when present, otherwise captureUri, the target set by startCamera.
        Uri resultUri = data != null && data.getData() != null ? data.getData() : captureUri;
        returnImage(resultUri);
    }

    /**
     * Reads api, url, imagePath and isChanged from arguments; bad JSON leaves them as "" and
     * false. With isChanged the file at imagePath is used directly. Otherwise the asset
     * res/<imagePath> is decoded and saved through BitmapSaver as temp.
     */
    private void uploadImage(String arguments, int callbackId) {
        String api = "";
        String url = "";
        String imagePath = "";
        boolean isChanged = false;
        try {
            JSONObject object = new JSONObject(arguments);
            api = object.optString("api");
            url = object.optString("url");
            imagePath = object.optString("imagePath");
            isChanged = object.optBoolean("isChanged");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String sourcePath = "";
        if (isChanged) {
            sourcePath = imagePath;
        } else {
            try {
                AssetManager assets = AppContext.getInstance().getContext().getAssets();
                InputStream inputStream = assets.open("res/" + imagePath);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                sourcePath = BitmapSaver.saveToDefaultDir(bitmap, "temp");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            Context context = AppContext.getInstance().getContext();
            String cacheRoot = context.getExternalCacheDir().getPath();
            File uploadCache = new File(cacheRoot, "uploadTmp.jpg");
            // The upload is uploadTmp.jpg in external cache. If compression fails, the callback gets
            // result 0.
            if (compressFile(sourcePath, uploadCache.getAbsolutePath())) {
                MediaType mediaType = MediaType.parse("image/*");
                RequestBody body = RequestBody.create(mediaType, uploadCache);
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                        .addFormDataPart("api", api)
                        .addFormDataPart("icon", "icon.jpg", body);
                String responseString = Uploader.upload(url, multipartBuilder);
                String uploadedUrl = parseUploadUrl(responseString);
                JSONObject resultObject = new JSONObject();
                try {
                    if (uploadedUrl != null) {
                        resultObject.put("url", uploadedUrl);
                    }
                    resultObject.put("imagePath", uploadCache.getAbsolutePath());
                    // result is 1 exactly when parseUploadUrl returned non-null, and imagePath
                    // always points at the compressed copy.
                    resultObject.put("result", uploadedUrl != null ? 1 : 0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LuaCallManager.callLua(callbackId, resultObject.toString());
            } else {
                respond(callbackId, 0);
            }
        } catch (Exception e) {
            JSONObject resultObject = new JSONObject();
            try {
                resultObject.put("result", 0);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            LuaCallManager.callLua(callbackId, resultObject.toString());
        } finally {
            // Runs on every path and deletes sourcePath, which with isChanged is the caller's own
            // file at imagePath.
            BitmapSaver.deleteFile(sourcePath);
        }
    }

    /**
     * Same lossy JPEG quality 50 re-encode as compressStream, but reading from a file path.
     */
    private boolean compressFile(String sourcePath, String destinationPath) {
        createCompressorIfNeeded();
        try {
            return compressor.transcode(
                    EncodedImageSource.from(sourcePath),
                    EncodedImageSink.from(destinationPath),
                    TranscodeOptions.Builder(
                            new EncodeRequirement(
                                    EncodedImageFormat.JPEG,
                                    50,
                                    EncodeRequirement.Mode.LOSSY)).build(),
                    "compress").isSuccessful();
        } catch (SpectrumException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * With needCrop the Uri goes to startCrop, and the answer comes later from sendCroppedResult.
     * Otherwise the image is copied and compressed to cache, and the callback gets imagePath with
     * result 1. If the copy fails, the caught exception leaves the object empty, so the callback
     * gets {}.
     */
    private void returnImage(Uri uri) {
        if (needCrop) {
            startCrop(callbackId, uri);
            return;
        }
        JSONObject object = new JSONObject();
        try {
            File cachedFile = copyToCache(uri);
            imagePath = cachedFile.getAbsolutePath();
            object.putOpt("imagePath", imagePath);
            object.putOpt("result", 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LuaCallManager.callLua(callbackId, object.toString());
    }

    /**
     * Created lazily on the first call, which also registers the activity-result listener.
     */
    public static ImagePicker getInstance() {
        if (instance == null) {
            instance = new ImagePicker();
        }
        return instance;
    }

    /**
     * Results other than RESULT_OK are dropped without a Lua callback. REQUEST_PICK and
     * REQUEST_PERMISSION pass the returned Uri to returnImage, REQUEST_CAPTURE falls back to
     * captureUri, and REQUEST_CROP reports outputFile. The return value is always false.
     */
    private boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK) {
                handleDocumentResult(data);
            } else if (requestCode == REQUEST_CAPTURE) {
                handlePickResult(data);
            } else if (requestCode == REQUEST_CROP) {
                sendCroppedResult();
            } else if (requestCode == REQUEST_PERMISSION) {
                if (data != null) {
                    returnImage(data.getData());
                }
            }
        }
        return false;
    }

    /**
     * Returns null when the descriptor cannot be opened or the image cannot be transcoded. The
     * target is <millis>.jpg in external cache.
     */
    private File copyToCache(Uri uri) {
        ParcelFileDescriptor descriptor = openDescriptor(uri);
        if (descriptor == null) {
            return null;
        }
        long timestamp = System.currentTimeMillis();
        Context context = AppContext.getInstance().getContext();
        String cacheRoot = context.getExternalCacheDir().getPath();
        File cacheFile = new File(cacheRoot, timestamp + ".jpg");
        // AutoCloseInputStream closes the descriptor when the stream is closed.
        FileInputStream inputStream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
        if (!compressStream(inputStream, cacheFile.getAbsolutePath())) {
            return null;
        }
        return cacheFile;
    }

    /**
     * Sends sourceUri to UCrop with a 1:1 aspect ratio and a new <millis>.jpg file in app Pictures
     * storage as output. outputFile is set first so sendCroppedResult can report it when
     * REQUEST_CROP returns.
     */
    public void startCrop(int id, Uri sourceUri) {
        Context context = AppContext.getInstance().getContext();
        long timestamp = System.currentTimeMillis();
        File targetFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                timestamp + ".jpg");
        outputFile = targetFile;
        UCrop crop = UCrop.of(sourceUri, Uri.fromFile(targetFile))
                .withAspectRatio(1f, 1f);
        crop.start(AppContext.getInstance().getActivity(), REQUEST_CROP);
    }

    /**
     * needCrop stays true when arguments is not JSON or lacks the key. The picker offers openable
     * documents of any image type, and its result arrives as REQUEST_PICK.
     */
    public void pickImage(int id, String arguments) {
        needCrop = true;
        try {
            JSONObject object = new JSONObject(arguments);
            needCrop = object.optBoolean("needCrop", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        callbackId = id;
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        AppContext.getInstance().getActivity().startActivityForResult(intent, REQUEST_PICK);
    }

    /**
     * Sends {"result": result} to the callback id; for example, respond(7, 0) sends {"result":0}
     * to callback 7.
     */
    public void respond(int id, int result) {
        JSONObject object = new JSONObject();
        try {
            object.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LuaCallManager.callLua(id, object.toString());
    }

    public void handleDocumentResult(Intent data) {
        returnImage(data.getData());
    }

    /**
     * Writes bitmap as PNG at quality 100 into Pictures/ACME as ACME_<millis>, returning 1 on
     * success and 0 on IOException. The row is inserted with IS_PENDING 1 and an expiry one day
     * ahead. After the write it is cleared to pending 0 with no expiry, while a failed write
     * deletes the row. Times are in seconds: currentTime 1,000,000,000 ms gives DATE_ADDED
     * 1,000,000 and DATE_EXPIRES (1,000,000,000 + 86,400,000) / 1000 = 1,086,400.
     */
    public int saveBitmapToGallery(Bitmap bitmap) {
        int result = 0;
        long currentTime = System.currentTimeMillis();
        String displayName = "ACME_" + currentTime;

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "ACME");
        values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATE_ADDED, currentTime / 1000);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, currentTime / 1000);
        values.put(MediaStore.Images.Media.DATE_EXPIRES, (currentTime + DateUtils.DAY_IN_MILLIS) / 1000);
        values.put(MediaStore.Images.Media.IS_PENDING, 1);

        ContentResolver contentResolver = AppContext.getInstance().getCurrentActivity().getContentResolver();
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            try (OutputStream outputStream = contentResolver.openOutputStream(uri)) {
                // A false return from compress becomes an IOException, so the catch below deletes
                // the row.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)) {
                    throw new IOException("Failed to compress");
                }
            }

            values.clear();
            values.put(MediaStore.Images.Media.IS_PENDING, 0);
            values.putNull(MediaStore.Images.Media.DATE_EXPIRES);
            contentResolver.update(uri, values, null, null);
            result = 1;
        } catch (IOException e) {
            e.printStackTrace();
            contentResolver.delete(uri, null);
        }
        return result;
    }

    /**
     * On Android R and later it saves through saveBitmapToGallery and reports its 1 or 0. Earlier
     * versions ask PermissionManager first: when granted it reports 1 after insertIntoMediaStore,
     * and when denied it shows a message and reports 0. Exceptions thrown here also report 0.
     */
    public void saveImage(int callbackId, String path) {
        try {
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int result = saveBitmapToGallery(bitmap);
                respond(callbackId, result);
            } else {
                PermissionManager.getInstance().requestPermission(new PermissionManager.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        insertIntoMediaStore(bitmap, path);
                        respond(callbackId, 1);
                    }

                    @Override
                    public void onDenied() {
                        PermissionManager.getInstance().showMessage(StringResources.getString("phone_permission_reject_desc"));
                        respond(callbackId, 0);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            respond(callbackId, 0);
        }
    }

    /**
     * Inserts through the legacy MediaStore.Images.Media.insertImage with title ACME_<millis> and
     * a yyyyMMdd-HHmmss description, then broadcasts a media scan request for the file at path.
     */
    public void insertIntoMediaStore(Bitmap bitmap, String path) {
        long currentTime = System.currentTimeMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String dateString = dateFormat.format(new Date(currentTime));
        String displayName = "ACME_" + currentTime;
        MediaStore.Images.Media.insertImage(AppContext.getInstance().getCurrentActivity().getContentResolver(), bitmap, displayName, dateString);
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path)));
        AppContext.getInstance().getCurrentActivity().sendBroadcast(mediaScanIntent);
    }

    /**
     * needCrop is parsed as in pickImage. captureUri and callbackId are stored before the camera
     * starts, since handlePickResult falls back to captureUri and returnImage answers callbackId.
     */
    public void startCamera(int callbackId, String arguments) {
        needCrop = true;
        try {
            JSONObject object = new JSONObject(arguments);
            needCrop = object.optBoolean("needCrop", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureUri = createCaptureUri();
        // The grant flags let the camera app write to the Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        intent.putExtra("autofocus", true);
        intent.putExtra("fullScreen", true);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        this.callbackId = callbackId;
        AppContext.getInstance().getActivity().startActivityForResult(intent, REQUEST_CAPTURE);
    }

    /**
     * Sends croppedPath (outputFile's path, or "" when unset), result 1 and imagePath to the
     * stored callbackId, then resets imagePath to "" for the next request.
     */
    public void sendCroppedResult() {
        JSONObject croppedObject = new JSONObject();
        try {
            String path = outputFile != null ? outputFile.getAbsolutePath() : "";
            croppedObject.putOpt("croppedPath", path);
            croppedObject.put("result", 1);
            croppedObject.put("imagePath", imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LuaCallManager.callLua(callbackId, croppedObject.toString());
        imagePath = "";
    }

    /**
     * Runs uploadImage on the ExecutorHolder executor, so compression and network work leave the
     * calling thread; the answer comes later through callLua.
     */
    public void uploadAsync(int callbackId, String arguments) {
        ExecutorHolder.getInstance().getExecutor().execute(
                () -> uploadImage(arguments, callbackId));
    }
}
