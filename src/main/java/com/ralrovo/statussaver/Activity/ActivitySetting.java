/*
 * Builds a settings screen that reads stored choices from MediaPreferences, shows them in a switch
 * and two radio sets, and writes each change back as soon as the user makes it. One radio set
 * stores a selection index and a service time value. The other set stores an index and a
 * notification interval, then starts one of four services after stopping the other three. That
 * second set is shown only while the switch is on, and it is re-checked from preferences each time
 * it becomes visible. Nothing is saved when the screen closes; every choice is written when it is
 * clicked.
 */
package com.ralrovo.statussaver.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import app.adshandler.AHandler;

import com.ralrovo.statussaver.R;
import com.ralrovo.statussaver.pref.MediaPreferences;
import com.ralrovo.statussaver.services.MyFirst;
import com.ralrovo.statussaver.services.MyFourth;
import com.ralrovo.statussaver.services.MySecond;
import com.ralrovo.statussaver.services.MyThird;

public class ActivitySetting extends AppCompatActivity {

    /**
     * The first three buttons choose the service time; the four _notificaton buttons choose the
     * interval and are re-checked by getNoti_Button from a stored index of 0 to 3.
     */
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton1_notificaton, radioButton2_notificaton, radioButton3_notificaton, radioButton4_notificaton;
    private RelativeLayout notification_timing;
    private RadioGroup radioGroup;

    private MediaPreferences preference;
    /**
     * Index read back from preferences: 0, 1 and 2 map to radioButton1 to radioButton3, and any
     * other value leaves none of them checked.
     */
    private int valRadio;
    /**
     * Interval index cached by getNoti_Button; values outside 0 to 3 check no button.
     */
    private int valRadio_noti;
    private SwitchCompat toggleButton;
    private Toolbar toolbar;
    private AHandler aHandler;
    private LinearLayout adsbanner;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitysetting);
        // The handler builds the banner view that is added to adsbanner below, so the layout must
        // contain a LinearLayout with that id or addView throws on null.
        aHandler = new AHandler();
        adsbanner = (LinearLayout)findViewById(R.id.adsbanner);
        toolbar = (Toolbar) findViewById(R.id.toolbar_main);
        toolbar.setTitle("Settings");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is non-null here;
        // the Up arrow arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        preference = new MediaPreferences(ActivitySetting.this);
        toggleButton = (SwitchCompat) findViewById(R.id.toggleButton);
        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
        notification_timing = (RelativeLayout) findViewById(R.id.notification_timing);
        adsbanner = (LinearLayout) findViewById(R.id.adsbanner);
        adsbanner.addView(aHandler.getBannerHeader(this));
        radioButton1_notificaton = (RadioButton) findViewById(R.id.radioButton1_notificaton);
        radioButton2_notificaton = (RadioButton) findViewById(R.id.radioButton2_notificaton);
        radioButton3_notificaton = (RadioButton) findViewById(R.id.radioButton3_notificaton);
        radioButton4_notificaton = (RadioButton) findViewById(R.id.radioButton4_notificaton);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        valRadio = preference.getRadioSelected();
        if (valRadio == 0) {
            radioButton1.setChecked(true);
        } else if (valRadio == 1) {
            radioButton2.setChecked(true);
        } else if (valRadio == 2) {
            radioButton3.setChecked(true);
        }
        // The stored switch state decides whether the interval block is visible. The checked
        // interval is restored only when the block is shown.
        Boolean tButton = preference.getSettingImage();
        if (tButton) {
            notification_timing.setVisibility(View.VISIBLE);
            getNoti_Button();
        } else {
            notification_timing.setVisibility(View.GONE);
        }

        // The state is restored before the listener is attached, so this call does not fire the
        // listener, rewrite the preference or re-run getNoti_Button.
        toggleButton.setChecked(tButton);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Turning the switch on shows the block and re-checks the saved interval. Turning
                // it off only hides the block and stores false; no service is stopped here.
                if (isChecked) {
                    preference.setSettingImage(true);
                    notification_timing.setVisibility(View.VISIBLE);
                    getNoti_Button();
                } else {
                    preference.setSettingImage(false);
                    notification_timing.setVisibility(View.GONE);
                }
            }
        });


        // Each interval button saves its index and interval in milliseconds, then starts its
        // service. Index 0 stores 10800000 (3 × 3600 × 1000) and calls starService1, 1 stores
        // 21600000 for starService2, 2 stores 43200000 for starService3, and 3 stores 86400000 for
        // starService4.
        radioButton1_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getNoti_Button reads this index back to check the same button on the next visit.
                preference.setRadioAleartpost(0);

                preference.setNotificationtiming(10800000);// 3hours
                starService1();
            }
        });
        radioButton2_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setRadioAleartpost(1);

                preference.setNotificationtiming(21600000);//6hours
                starService2();
            }
        });
        radioButton3_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setRadioAleartpost(2);

                preference.setNotificationtiming(43200000);//12hours
                starService3();
            }
        });
        radioButton4_notificaton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setRadioAleartpost(3);
                preference.setNotificationtiming(86400000);//24 hours
                starService4();
            }
        });
        // These buttons store index 0, 1 or 2 together with a service time of 3000, 5000 or 10000.
        // onCreate reads the index back to restore the checked button.
        radioButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setRadioSelected(0);
                preference.setServiceTime(3000);
            }
        });
        radioButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setRadioSelected(1);
                preference.setServiceTime(5000);



            }
        });
        radioButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preference.setRadioSelected(2);
                preference.setServiceTime(10000);
            }
        });
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in onCreate only closes the screen; any other item goes to the
        // default handling.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Records position 0, then stops the other three services so that only MyFirst stays
     * requested. On API 26 and above, startForegroundService is used because background starts are
     * restricted there, and the started service must then call startForeground promptly.
     */
    private void starService1() {
        preference.setSelectedRadioPosition(0);
        stopService(new Intent(this, MySecond.class));
        stopService(new Intent(this, MyThird.class));
        stopService(new Intent(this, MyFourth.class));
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, MyFirst.class));
            System.out.println(" i m heree serviecsstart with oreo");
        } else {
            startService(new Intent(this, MyFirst.class));
            System.out.println(" i m heree serviecsstart with below oreo");
        }
    }

    /**
     * Same pattern as starService1, with position 1 and MySecond as the service kept.
     */
    private void starService2() {
        preference.setSelectedRadioPosition(1);
        stopService(new Intent(this, MyFirst.class));
        stopService(new Intent(this, MyThird.class));
        stopService(new Intent(this, MyFourth.class));
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, MySecond.class));
            System.out.println(" i m heree serviecsstart with oreo");
        } else {
            startService(new Intent(this, MySecond.class));
            System.out.println(" i m heree serviecsstart with below oreo");
        }
    }

    /**
     * Same pattern, with position 2 and MyThird as the service kept.
     */
    private void starService3() {
        preference.setSelectedRadioPosition(2);
        stopService(new Intent(this, MyFirst.class));
        stopService(new Intent(this, MySecond.class));
        stopService(new Intent(this, MyFourth.class));
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, MyThird.class));
            System.out.println(" i m heree serviecsstart with oreo");
        } else {
            startService(new Intent(this, MyThird.class));
            System.out.println(" i m heree serviecsstart with below oreo");
        }

    }

    /**
     * Same pattern, with position 3 and MyFourth as the service kept.
     */
    private void starService4() {
        preference.setSelectedRadioPosition(3);
        stopService(new Intent(this, MyFirst.class));
        stopService(new Intent(this, MySecond.class));
        stopService(new Intent(this, MyThird.class));
        if (Build.VERSION.SDK_INT >= 26) {
            startForegroundService(new Intent(this, MyFourth.class));
            System.out.println(" i m heree serviecsstart with oreo");
        } else {
            startService(new Intent(this, MyFourth.class));
            System.out.println(" i m heree serviecsstart with below oreo");
        }


    }


    /**
     * Checks the interval button that matches the stored index. It runs from onCreate when the
     * switch is on, and whenever the switch is turned on.
     */
    private void getNoti_Button() {


        valRadio_noti = preference.getRadioAleartpost();


        if (valRadio_noti == 0) {
            radioButton1_notificaton.setChecked(true);
        } else if (valRadio_noti == 1) {
            radioButton2_notificaton.setChecked(true);
        } else if (valRadio_noti == 2) {
            radioButton3_notificaton.setChecked(true);
        } else if (valRadio_noti == 3) {
            radioButton4_notificaton.setChecked(true);
        }
    }


}
