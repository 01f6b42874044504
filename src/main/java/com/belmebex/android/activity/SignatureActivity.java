/*
 * onCreate finds the signature view and remembers the "customerUUID" extra. doneHandler takes the
 * drawn bitmap and asks storeSigature to write it. storeSigature writes to the file named by
 * getOutputMediaFile and returns its absolute path, or "" on failure. The path, empty or not,
 * decides the result code before the activity finishes.
 */
package com.belmebex.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.kyanogen.signatureview.SignatureView;
import com.belmebex.android.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import timber.log.Timber;

/**
 * Captures a signature and stores it as a file. The file path is returned under "signaturePath"
 * with RESULT_OK. With no bitmap, or when the file cannot be written, RESULT_CANCELED is returned.
 */
public class SignatureActivity extends AppCompatActivity {

    SignatureView signatureView;

    private String customerUUID;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        signatureView = (SignatureView) findViewById(R.id.signature_view);
        // If the extra is absent this is null, and string concatenation then starts the file name
        // with "null_".
        customerUUID = getIntent().getStringExtra("customerUUID");
    }

    public void doneHandler(View view) {
        Bitmap signatureBitmap = signatureView.getSignatureBitmap();
        Intent returnIntent = new Intent();
        if(signatureBitmap != null) {
            // This returns "" if writing fails, and the result is then RESULT_CANCELED.
            String signatureFile = storeSigature(signatureBitmap);
            Timber.i("Signature File Path: %s", signatureFile);
            returnIntent.putExtra("signaturePath", signatureFile);
            // The "signaturePath" extra is attached even on failure, where it holds "".
            setResult(signatureFile.isEmpty() ? RESULT_CANCELED : RESULT_OK, returnIntent);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private File getOutputMediaFile() {
        // getDir creates the private "signatures" directory if it does not exist yet.
        File mediaStorageDir = getDir("signatures", Context.MODE_PRIVATE);
        // Create a media file name
        String timeStamp = new SimpleDateFormat("ddMMyyyy_HHmm").format(new Date());
        File mediaFile;
        String mImageName = customerUUID + "_"+ timeStamp +".jpg";
        mediaFile = new File(mediaStorageDir.getPath() + File.separator + mImageName);
        return mediaFile;
    }

    private String storeSigature(Bitmap bitmap) {
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            return "";
        }
        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so Android ignores the quality value of 90 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
            // The absolute path is returned only after the stream has closed without error.
            return pictureFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            Timber.e(e, "Error storing signature");
        } catch (IOException e) {
            Timber.e(e, "Error storing signature");
        }
        // Reached only after an exception, so callers read the empty string as a failure.
        return "";
    }
}
