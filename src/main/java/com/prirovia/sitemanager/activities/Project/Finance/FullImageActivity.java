/*
 * Shows one image full screen with no title bar; its address arrives as the "IMAGE" string extra.
 * Picasso fetches the image into a Target, and the loaded bitmap is placed on the zoomable view.
 */
package com.prirovia.sitemanager.activities.Project.Finance;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.customView.ZoomableImageView;

public class FullImageActivity extends AppCompatActivity {
    private ZoomableImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, because Android refuses
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_image);
        imageView = findViewById(R.id.image);

        String imgUrl = getIntent().getStringExtra("IMAGE");

        // The Target gets the decoded bitmap and passes it to setImageBitmap. When loading fails,
        // or before the load starts, the view is left unchanged.
        Picasso.with(getApplicationContext())
                .load(imgUrl)
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onBitmapFailed(Drawable drawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable drawable) {

                    }
                });
    }
}
