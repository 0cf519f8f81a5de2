package com.ixretec.medicaldictionary;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the splash for COUNTER_TIME seconds, then offers the app open ad through MyApplication
 * before starting MainActivity.
 */
public class SplashActivity extends AppCompatActivity {
    private long secondsRemaining;
    private static final long COUNTER_TIME = 3;
    private static final String LOG_TAG ="SplashActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        createTimer(COUNTER_TIME);
    }

    /** Create the countdown timer, which counts down to zero and show the app open ad. */
    private void createTimer(long seconds) {
        CountDownTimer countDownTimer =
                new CountDownTimer(seconds * 1000, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Rounds up, so 2400 ms left reads as 3 seconds.
                        secondsRemaining = ((millisUntilFinished / 1000) + 1);
                    }

                    public void onFinish() {
                        secondsRemaining = 0;
                        Application application = getApplication();

                        // If the application is not an instance of MyApplication, log an error message and
                        // start the MainActivity without showing the app open ad.
                        if (!(application instanceof MyApplication)) {
                            Log.e(LOG_TAG, "");
                            runAnaActivity();
                            return;
                        }

                        // Show the app open ad.
                        ((MyApplication) application).showAdIfAvailable(SplashActivity.this, () -> runAnaActivity());
                    }
                };
        countDownTimer.start();
    }

    public  void runAnaActivity(){
        startActivity(new Intent(this,MainActivity.class));
    }

}
