/*
 * Photo helpers. photoFile keeps one shared static camera file between the set and get calls.
 * cropImage takes a uri for the source picture from findImageUri, asks a crop activity for a 260
 * by 260 square JPEG written to small.jpg on external storage, and starts it for a result with
 * request code 172. toContentUri returns a FileProvider uri from Android N on and a file uri
 * before that. fixPictureRotation reads the EXIF orientation and, only for a nonzero angle,
 * decodes the image at reduced size, rotates it and overwrites the same file.
 */
package com.music.base.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.huawei.ambp.ability.log.Logger2;
import com.huawei.ambp.ability.utils.file.FileUtils2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * the utility of picture.
 */
public final class PictureUtil {
    /**
     * Static, so one value is shared by all callers until it is replaced.
     */
    private static File photoFile;

    /**
     * set the camera photo's file.
     *
     * @param photoFile the photo file.
     */
    public static void setPhotoFile(final File photoFile) {
        PictureUtil.photoFile = photoFile;
    }

    /**
     * get local photo file.
     *
     * @return the photo file.
     */
    public static File getPhotoFile() {
        return photoFile;
    }

    /**
     * crop the local picture.
     *
     * @param context  the {@link Context}
     * @param fileName the picture to crop.
     */
    public static void cropImage(final Context context, File fileName) {
        // The context must be an Activity, because the cast fails for any other type; the check
        // below only catches null.
        final Activity activity = (Activity) context;
        if (activity == null) {
            return;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri uri = findImageUri(context, fileName);
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // A 1:1 aspect ratio at 260 px output; return-data asks for the bitmap in the result as
        // well.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 260);
        intent.putExtra("outputY", 260);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", true);
        // Fixed output path at the storage root, so each crop overwrites the previous one.
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/small.jpg");
        Uri contentUri = toContentUri(context, file);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
        if (activity.getPackageManager() != null) {
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent,
                    PackageManager.MATCH_DEFAULT_ONLY);
            // Read and write access goes only to the first matching activity's package; when none
            // matches, no grant is made but the activity is still started.
            if (resInfoList != null && !resInfoList.isEmpty()) {
                activity.grantUriPermission(resInfoList.get(0).activityInfo.packageName, contentUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            intent.putExtra("noFaceDetection", true);
            // The caller's onActivityResult must match request code 172 to pick up the crop.
            activity.startActivityForResult(intent, 172);
        }
    }

    /**
     * change the path to uri.
     *
     * @param context the {@link Context}
     * @param file    the file to open.
     * @return the uri of file.
     */
    public static Uri toContentUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority is the package name plus ".fileProvider"; FileProvider throws
            // IllegalArgumentException for a file outside its configured paths.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        } else {
            return Uri.fromFile(file);
        }

    }

    /**
     * 根据文件路径返回对应的文件uri，如果已经在媒体库中找到则直接返回，如果没找到则插入后返回.
     */
    public static Uri findImageUri(final Context context, final File albumImage) {
        Uri uri = null;
        String filePath = albumImage.getAbsolutePath();
        // Looks up an existing media row by the file's absolute path in the DATA column.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{
                MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri uriStr = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(uriStr, "" + id);
            cursor.close();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // When the file does not exist, neither branch runs and null is returned.
            if (albumImage.exists() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // From API 29 the media store refuses a file path (_data): the file goes by its FileProvider uri.
                uri = toContentUri(context, albumImage);
            } else if (albumImage.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                // The inserted row's uri is returned; insert can also return null.
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        return uri;
    }

    /**
     * 按照片的角度旋转图片并保存.
     *
     * @param file 需要处理的图片文件
     */
    public static void fixPictureRotation(final File file) {
        Logger2.logDebug("ShowGetPicUtil", "rotaingPic ---> start !");
        if (file != null) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Decodes at 1/8 of the width and height, so a 4000x3000 photo is rewritten as 500x375
            // before rotation.
            opts.inSampleSize = 8;

            String filePath = file.getAbsolutePath();
            int degree = readPictureDegree(filePath);
            // A degree of 0 covers normal, mirrored or unreadable orientation, and the file is
            // left untouched.
            if (degree != 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(filePath, opts);
                bitmap = rotateBitmap(degree, bitmap);
                saveBitmap(bitmap, file);
            }
        }
        Logger2.logDebug("ShowGetPicUtil", "rotaingPic ---> end !");
    }

    /**
     * readPictureDegree Read the angle of the picture after parsing.
     *
     * @param filePath
     *            The file path.
     * @return That angle.
     */
    private static int readPictureDegree(String filePath) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to an angle; mirrored and undefined orientations
            // fall to default and keep 0, as does an IOException.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                case ExifInterface.ORIENTATION_NORMAL:
                    degree = 0;
                    break;
                default:
                    break;
            }

        } catch (IOException ex) {
            Logger2.logError("ShowGetPicUtil", ex.toString());
        }
        Logger2.logDebug("ShowGetPicUtil", "readPictureDegree degree--->" + degree);
        return degree;
    }

    /**
     * 处理旋转后的图片.
     *
     * @param angle  the angle to rotate.
     * @param bitmap the bitmap source.
     * @return the bitmap of angle.
     */
    private static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Logger2.logDebug("ShowGetPicUtil", "rotaingImageView angle--->" + angle);
        // With filtering on, a 90 or 270 degree turn swaps the dimensions, so 500x375 becomes
        // 375x500.
        Bitmap reBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return reBitmap;
    }

    private static void saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream outStream = null;
        if ((null == file) || (null == bitmap)) {
            Logger2.logError("ShowGetPicUtil", "saveBitmap ---> parameter illegal!");
            return;
        }
        // A failed delete is only logged; the stream opened below truncates the existing file
        // anyway.
        boolean isDelete = true;
        if (file.exists()) {
            isDelete = file.delete();
        }
        if (!isDelete) {
            Logger2.logWarn("ShowGetPicUtil", "saveBitmap::file.delete() false");
        }
        try {
            outStream = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 75 is ignored.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 75, outStream)) {
                outStream.flush();
            }
        } catch (FileNotFoundException ex) {
            Logger2.logError("ShowGetPicUtil", ex.toString());
        } catch (IOException ex) {
            Logger2.logError("ShowGetPicUtil", ex.toString());
        } finally {
            // Closes the stream on every path, including after a failed compress or open.
            FileUtils2.closeQuietly(outStream);
        }
    }
}
