/*
 * Shows a full-screen landscape logo screen and then, after a delay, starts opclient4android.
 * onCreate sets the layout, stores itself in the static instance and posts a Step_GameLogo message
 * through the handler. The handler sets the logo background and, for Step_GameLogo, starts the
 * next activity; Step_SPLogo instead schedules Step_GameLogo 5000 ms later. finishActivity lets
 * other code close this screen through instance.
 */
package com.solrarix.op.google4;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixtatro.onepiece.global.R;

public class LogoActivity extends Activity {
    public static final int Step_SPLogo = 100;
    public static final int Step_CPLogo = 101;
    public static final int Step_GameLogo = 102;

    public static LogoActivity instance = null;
    public ImageView logoImageView = null;


    /**
     * A Handler built without a looper binds to the thread that creates it, which is the one
     * constructing the activity, so handleMessage can change views.
     */
    Handler viewLogoHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Step_SPLogo:
                    logoImageView.setBackgroundResource(R.drawable.logo);
                    changeViewLogo(Step_GameLogo, 5000);
                    break;
                case Step_CPLogo:
                    logoImageView.setBackgroundResource(R.drawable.logo);
                    break;
                case Step_GameLogo:
                    logoImageView.setBackgroundResource(R.drawable.logo);
                    Intent it = new Intent(LogoActivity.this, opclient4android.class);
                    startActivity(it);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_logo);

        instance = this;
        // Only portrait is switched; any other orientation is kept as it is.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        logoImageView = (ImageView)findViewById(R.id.logoView);

        int timeslot = 2000;
        // Both literals are the same interned constant, so the comparison is true and the delay is
        // 2000 / 20 = 100 ms.
        changeViewLogo(Step_GameLogo, "true" == "true" ? timeslot/20 : timeslot);
    }

    /**
     * A fresh Message is posted for each call, so two calls schedule two independent steps.
     */
    public void changeViewLogo(int step, long timeslot) {
        Message msg = new Message();
        msg.what = step;
        viewLogoHandler.sendMessageDelayed(msg, timeslot);
    }

    /**
     * Static, so any code can close the logo screen; after the first call instance is null and
     * later calls do nothing.
     */
    public static void finishActivity(){
        if (instance != null)
            instance.finish();
        instance = null;
    }
}
