package teman.ngobrol.carijodoh.fragment;

import androidx.fragment.app.Fragment;

/**
 * The first page of MainTabsAdapter.
 */
public class FirstTabFragment extends Fragment {
}
