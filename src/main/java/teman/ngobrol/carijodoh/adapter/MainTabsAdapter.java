/*
 * Backs a two-page pager: page 0 is a FirstTabFragment and page 1 a SecondTabFragment. Each call
 * to getItem builds a new instance, which FragmentPagerAdapter requests only when it has no
 * fragment yet for that page.
 */
package teman.ngobrol.carijodoh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import teman.ngobrol.carijodoh.fragment.FirstTabFragment;
import teman.ngobrol.carijodoh.fragment.SecondTabFragment;

public class MainTabsAdapter extends FragmentPagerAdapter {
    public MainTabsAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new FirstTabFragment();
            case 1:
                return new SecondTabFragment();
            // An index outside 0 to 1 gives null. getCount() returns 2 to match these cases.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // The fixed count must match the cases handled in getItem.
        return 2;
    }
}
