/*
 * Offers camera or album in a list dialog, checks the matching runtime permission, then starts the
 * system capture or pick activity for a result. request either asks for the permission or calls
 * takePhoto or choosePhoto directly. takePhoto keeps its target file so that getTempFile can
 * return it later.
 */
package com.velnelio.library_common.widght;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * describe：拍照/相册
 * Request codes, for both the permission and the result: 1001 camera (the photo is written to
 * getTempFile()), 1002 album (the result's data Uri). Without the permission it is requested and
 * the activity calls takePhoto()/choosePhoto() once granted.
 */

public class TakePhotoUtil {
    public static final int TAKE_PHOTO = 1001;
    public static final int CHOOSE_PHOTO = 1002;
    private final Activity activity;
    /**
     * Replaced on each takePhoto call; null until the first one.
     */
    private File tempFile;

    public TakePhotoUtil(Activity activity) {
        this.activity = activity;
    }

    public void showPop() {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            request(Manifest.permission.CAMERA, TAKE_PHOTO);
                        } else {
                            // API 33 and later use the media-images permission, older versions the
                            // external-storage read permission.
                            request(Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
                                    : Manifest.permission.READ_EXTERNAL_STORAGE, CHOOSE_PHOTO);
                        }
                    }
                })
                .show();
    }

    private void request(String permission, int requestCode) {
        // The request code doubles as the permission request code, so the activity's permission
        // callback can tell which action to resume.
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        } else if (requestCode == TAKE_PHOTO) {
            takePhoto();
        } else {
            choosePhoto();
        }
    }

    public void takePhoto() {
        // A timestamped name keeps each capture in a new file in the app's external cache.
        tempFile = new File(activity.getExternalCacheDir(), "photo_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The authority is the package name plus .fileprovider, so a provider with that authority
        // must be declared or getUriForFile throws.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", tempFile));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }

    public void choosePhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, CHOOSE_PHOTO);
    }

    public File getTempFile() {
        return tempFile;
    }
}
