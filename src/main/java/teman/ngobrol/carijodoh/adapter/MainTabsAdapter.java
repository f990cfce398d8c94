package teman.ngobrol.carijodoh.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.n;
import androidx.fragment.app.v;

import teman.ngobrol.carijodoh.fragment.FirstTabFragment;
import teman.ngobrol.carijodoh.fragment.SecondTabFragment;

/**
 * Exactly two fixed tabs. A new fragment is created for index 0 or 1.
 */
public class MainTabsAdapter extends v {
    public MainTabsAdapter(n fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment p(int index) {
        switch (index) {
            case 0:
                return new FirstTabFragment();
            case 1:
                return new SecondTabFragment();
            // An index outside 0 to 1 gives null. c() returns 2 to match these cases.
            default:
                return null;
        }
    }

    @Override
    public int c() {
        return 2;
    }
}
