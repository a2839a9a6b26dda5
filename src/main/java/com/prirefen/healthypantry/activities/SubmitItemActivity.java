/*
 * Lets the user photograph a product three times and email the pictures with the product code from
 * the launching intent. Each photo button starts the camera app with a fixed output file, and the
 * chosen path is stored in one of three path fields that onSaveInstanceState and
 * onRestoreInstanceState carry across recreation. When any started activity returns,
 * onActivityResult redraws every button whose path is set, using decodeFile to load a downscaled
 * bitmap. The send button works only once all three paths are set; after the mail chooser returns,
 * the user is thanked and sent to MainActivity.
 */
package com.prirefen.healthypantry.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirefen.healthypantry.R;
import com.prirefen.healthypantry.framework.CustomActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SubmitItemActivity extends CustomActivity implements View.OnClickListener
{

    /**
     * Request codes for startActivityForResult. onActivityResult checks only SEND_REQUEST; the
     * three photo codes all get the same thumbnail refresh.
     */
    private static final int BUTTON1_REQUEST  = 111;
    private static final int BUTTON2_REQUEST  = 222;
    private static final int BUTTON3_REQUEST  = 333;
    private static final int SEND_REQUEST     = 444;

    private ImageView backButtonImageView;
    /**
     * Target of the most recent camera launch. Each photo button reassigns it before starting the
     * capture.
     */
    private File file;
    private ImageButton button1;
    private ImageButton button2;
    private ImageButton button3;
    private Button send;
    /**
     * Product code used both as the photo file name prefix and in the mail subject.
     */
    private String searchUPC;
    /**
     * Set when the camera is launched, not when it returns, so a non-null path does not prove the
     * file was written.
     */
    private String file1Path;
    private String file2Path;
    private String file3Path;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("file1Path", file1Path);
        outState.putString("file2Path", file2Path);
        outState.putString("file3Path", file3Path);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.submit_item);

        initiate(this);

        backButtonImageView = (ImageView) findViewById(R.id.backButtonImageView);
        backButtonImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // With no extras the prefix is "UNID". If extras exist but lack "search_upc", the value is
        // null and the files become "null_1.jpg" and so on.
        if( getIntent().getExtras() != null )
        	searchUPC = getIntent().getExtras().getString("search_upc");
        else
        	searchUPC = "UNID";
        button1 = (ImageButton) findViewById(R.id.imageButton1);
        button2 = (ImageButton) findViewById(R.id.imageButton2);
        button3 = (ImageButton) findViewById(R.id.imageButton3);
        send = (Button) findViewById(R.id.sendButton);

        button1.setOnClickListener(this);
        button2.setOnClickListener(this);
        button3.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if( savedInstanceState != null )
        {
            file1Path = savedInstanceState.getString("file1Path");
            file2Path = savedInstanceState.getString("file2Path");
            file3Path = savedInstanceState.getString("file3Path");
        }

        if( file1Path != null )
            button1.setBackgroundDrawable(new BitmapDrawable(getResources(), decodeFile(new File(file1Path))));
        if( file2Path != null )
            button2.setBackgroundDrawable(new BitmapDrawable(getResources(), decodeFile(new File(file2Path))));
        if( file3Path != null )
            button3.setBackgroundDrawable(new BitmapDrawable(getResources(), decodeFile(new File(file3Path))));

    }

    @Override
    public void onClick(View v)
    {
        // The three photo cases differ only in suffix, path field and request code. Pressing a
        // button again reuses the same file name, so a retake overwrites the earlier photo.
        switch( v.getId() )
        {
            case R.id.imageButton1:
                Intent intentPicture1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // For a code "012345" this gives "012345_1.jpg" in the root of external storage,
                // handed to the camera through EXTRA_OUTPUT.
                file = new File(Environment.getExternalStorageDirectory(), searchUPC + "_1.jpg");
                file1Path = file.getAbsolutePath(); // save the absolute path
                intentPicture1.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intentPicture1, BUTTON1_REQUEST);
                break;

            case R.id.imageButton2:
                Intent intentPicture2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                file = new File(Environment.getExternalStorageDirectory(), searchUPC + "_2.jpg");
                file2Path = file.getAbsolutePath(); // save the absolute path
                intentPicture2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intentPicture2, BUTTON2_REQUEST);
                break;

            case R.id.imageButton3:
                Intent intentPicture3 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                file = new File(Environment.getExternalStorageDirectory(), searchUPC + "_3.jpg");
                file3Path = file.getAbsolutePath(); // save the absolute path
                intentPicture3.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                startActivityForResult(intentPicture3, BUTTON3_REQUEST);
                break;

            case R.id.sendButton:

                // All three paths must be set. Since paths are set at launch, a cancelled capture
                // still counts here.
                if( file1Path != null && file2Path != null && file3Path != null )
                {
                    Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
                    emailIntent.setType("text/plain");
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "data@example.com" });
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Please Add Item: " + searchUPC);
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "Please add this product to your database!");

                    ArrayList<Uri> uris = new ArrayList<Uri>();
                    uris.add(Uri.parse("file://" + file1Path));
                    uris.add(Uri.parse("file://" + file2Path));
                    uris.add(Uri.parse("file://" + file3Path));

                    emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                    // Started for a result so onActivityResult can recognise the return from the
                    // chooser by SEND_REQUEST.
                    startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), SEND_REQUEST);
                }
                else
                    Toast.makeText(this, "You need to have all 3 pictures of the product!", Toast.LENGTH_LONG).show();
                break;
        }
        // Every click, handled here or not, is passed on to the base class afterwards.
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if( file1Path != null )
            button1.setBackgroundDrawable(new BitmapDrawable(getResources(), decodeFile(new File(file1Path))));
        if( file2Path != null )
            button2.setBackgroundDrawable(new BitmapDrawable(getResources(), decodeFile(new File(file2Path))));
        if( file3Path != null )
            button3.setBackgroundDrawable(new BitmapDrawable(getResources(), decodeFile(new File(file3Path))));

        // The result code is not checked, so backing out of the chooser still shows the thanks and
        // leaves this screen.
        if( requestCode == SEND_REQUEST )
        {
            Toast.makeText(this, "Thank you for submitting this item.", Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    /**
     * Looks up the MediaStore DATA column for a content URI. Any exception, such as a null cursor
     * or no row, falls back to the URI's own path.
     */
    public String getRealPathFromURI(Uri contentUri)
    {
        String path;

        try {
            String[] proj = { MediaStore.Images.Media.DATA };
            Cursor cursor = managedQuery(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            path = cursor.getString(column_index);

        } catch( Exception e ) {
            path = contentUri.getPath();
        }

        return path;
    }

    /**
     * Decodes twice: first only the bounds, to choose a power-of-two inSampleSize, then the pixels
     * at that reduced size. Returns null on any IOException, including a missing file.
     */
    private Bitmap decodeFile(File imageFile)
    {
        Bitmap bitmap = null;
        FileInputStream fis;

        try
        {
            int desiredWidth  = 220;
            int desiredHeight = 320;

            // first decode image dimensions only
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            fis = new FileInputStream(imageFile);
            BitmapFactory.decodeStream(fis, null, options);
            fis.close();

            int scale = 1;
            // Only desiredHeight enters the ratio; desiredWidth only decides whether to scale. For
            // a 2448x3264 photo, log2(3264/320) is about 3.35, which rounds to 3, so scale is 8
            // (about 306x408). For a 300x300 image the width test passes, but the exponent rounds
            // to 0, so scale stays 1.
            if( options.outHeight > desiredHeight || options.outWidth > desiredWidth )
                scale = (int) Math.pow(2, (int) Math.round(Math.log(desiredHeight / (double) Math.max(options.outHeight, options.outWidth)) / Math.log(0.5)));

            // decode with inSampleSize
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = scale;
            fis = new FileInputStream(imageFile);
            // A fresh stream is opened because the first pass consumed and closed the previous
            // one.
            bitmap = BitmapFactory.decodeStream(fis, null, options2);
            fis.close();

        } catch( IOException e ) { }

        return bitmap;
    }

}
