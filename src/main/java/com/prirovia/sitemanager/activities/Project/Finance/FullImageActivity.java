package com.prirovia.sitemanager.activities.Project.Finance;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.d.a.ac;
import com.d.a.t;
import com.prirovia.sitemanager.R;
import com.prirovia.sitemanager.customView.ZoomableImageView;

public class FullImageActivity extends AppCompatActivity {
    private ZoomableImageView imageView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_full_image);
        imageView = findViewById(R.id.image);

        String imgUrl = getIntent().getStringExtra("IMAGE");

        t.a(getApplicationContext())
                .a(imgUrl)
                .a(new ac() {
                    @Override
                    public void a(Bitmap bitmap, t.d_2 from) {
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void a(Drawable drawable) {

                    }

                    @Override
                    public void b(Drawable drawable) {

                    }
                });
    }
}
