package teman.ngobrol.carijodoh.fragment;

import androidx.fragment.app.Fragment;

/**
 * The second page of MainTabsAdapter.
 */
public class SecondTabFragment extends Fragment {
}
