/*
 * Starts the app by making sure the database exists before any layout is inflated, then gives the
 * two-page pager its adapter.
 */
package com.ixvira.drugs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import java.io.IOException;

/**
 * Launcher activity. It copies the bundled database on first start and shows the two tabs.
 */
public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The copy runs before setContentView so the tabs the adapter creates can read it; an
        // IOException ends start-up as an Error rather than going on without data.
        try {
            new DrugsHandller(this).createDataBase();
        } catch (IOException e) {
            throw new Error(e);
        }
        setContentView(R.layout.activity_main);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(),
                new CharSequence[]{"Drugs", "Indications"}, 2));
    }
}
