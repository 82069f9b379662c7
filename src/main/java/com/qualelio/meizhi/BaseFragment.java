/*
 * An empty subclass of android.app.Fragment that adds no behaviour.
 */
package com.qualelio.meizhi;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
