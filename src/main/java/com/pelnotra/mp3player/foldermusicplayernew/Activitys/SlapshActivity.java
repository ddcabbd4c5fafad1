/*
 * Splash screen that applies the saved dark or light theme and then sends the user to HomeActivity
 * once storage read access is granted. onCreate picks the theme from the "demo" preferences before
 * the layout is inflated and starts ad SDK initialization. After a 2000 ms delay it either asks
 * for READ_EXTERNAL_STORAGE or, if already granted, launches HomeActivity after another second.
 * When a request was made, onRequestPermissionsResult finishes the flow: it launches HomeActivity
 * on a grant and closes the splash on a denial.
 */
package com.pelnotra.mp3player.foldermusicplayernew.Activitys;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.pelnotra.mp3player.foldermusicplayernew.R;

public class SlapshActivity extends AppCompatActivity {

    /**
     * Both point at the "demo" preferences file; the editor is only used for the first-launch
     * defaults.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * Request code sent with requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSION_REQUEST = 1;
    private SharedPreferences mSharedPref;

    /**
     * Only has an effect before the content view is inflated, which is why onCreate calls it
     * before super.onCreate and setContentView.
     */
    private void setAppTheme(int theme){
        setTheme(theme);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        sharedPreferences = getSharedPreferences("demo", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // On first launch ("first" absent) this stores night="1", read just below, so this and
        // later launches start dark; commit writes synchronously before continuing.
        if (!sharedPreferences.contains("first")) {
            setAppTheme(R.style.AppTheme_Base_Dark);

            editor.putString("night", "1");
            editor.putBoolean("first", true);
            editor.commit();
        }

        // Same "demo" file as sharedPreferences. The empty default means a missing key, or any
        // value other than "1", selects the light theme.
        mSharedPref = getSharedPreferences("demo" , Context.MODE_PRIVATE);
        String night = mSharedPref.getString("night", "");

        if(night.equals("1")){
            setAppTheme(R.style.AppTheme_Base_Dark);
        }else {
            setAppTheme(R.style.AppTheme_Base_Light);
        }

        // The theme must already be set here so that the layout inflated next uses the chosen
        // style.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slapsh);


        // Initialization runs without being awaited; the empty listener means nothing in this
        // screen waits for ads to be ready.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // Runs on the main thread 2000 ms after onCreate. The permission check happens here, not
        // earlier, so the splash layout is shown first.
        new Handler().postDelayed(new Runnable() {
            public void run() {

                if (ContextCompat.checkSelfPermission(SlapshActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    if (ActivityCompat.shouldShowRequestPermissionRationale(SlapshActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        ActivityCompat.requestPermissions(SlapshActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MY_PERMISSION_REQUEST);
                    } else {
                        ActivityCompat.requestPermissions(SlapshActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                MY_PERMISSION_REQUEST);
                    }
                } else {

                    final Intent i = new Intent(SlapshActivity.this, HomeActivity.class);
                    // The wait runs on a background thread so the main thread is not blocked.
                    // finally starts HomeActivity and closes the splash even if the sleep is
                    // interrupted, so a granted launch takes about 3 s in total (2000 + 1000 ms).
                    Thread timer = new Thread() {
                        public void run() {
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                startActivity(i);
                                finish();
                            }
                        }
                    };
                    timer.start();
                }
            }
        }, 2000);

    }

    /**
     * Called after the user answers the dialog shown from the delayed runnable in onCreate.
     * Request codes other than MY_PERMISSION_REQUEST are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSION_REQUEST:
                // An empty grantResults array (an interrupted request) is treated the same as a
                // denial: a toast is shown and the splash finishes without opening HomeActivity.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "Permission Granted", Toast.LENGTH_SHORT).show();
                        final Intent i = new Intent(SlapshActivity.this, HomeActivity.class);
                        // Same one-second delayed hand-off to HomeActivity as the already-granted
                        // path in onCreate.
                        Thread timer = new Thread() {
                            public void run() {
                                try {
                                    sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } finally {
                                    startActivity(i);
                                    finish();
                                }
                            }
                        };
                        timer.start();
                    }

                } else {
                    Toast.makeText(this, "Permission Deny!", Toast.LENGTH_SHORT).show();
                    finish();

                }
                break;

        }
    }
}
