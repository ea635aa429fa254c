package com.ixvira.drugs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * Two-tab pager. Position 0 is the drug tab and every other position is the indications tab.
 */
public class ViewPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence Titles[]; // This will Store the Titles of the Tabs which are Going to be passed when ViewPagerAdapter is created
    int NumbOfTabs; // Store the number of tabs, this will also be passed when the ViewPagerAdapter is created


    public ViewPagerAdapter(FragmentManager fm,CharSequence mTitles[], int mNumbOfTabs) {
        super(fm);
        this.Titles = mTitles;
        this.NumbOfTabs = mNumbOfTabs;


    }
    //This method return the fragment for the every position in the View Pager
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields a new TabIndications.
        if(position == 0)
        {
            return new TabDrugsNew();
        }
        else
        {
            return new TabIndications();
        }

    }
    @Override
    public CharSequence getPageTitle(int position) {

        // Titles must hold at least getCount() entries, or this throws for a valid position.
        return Titles[position];
    }
    // This method return the Number of tabs for the tabs Strip
    @Override
    public int getCount() {
        return NumbOfTabs;
    }



}
