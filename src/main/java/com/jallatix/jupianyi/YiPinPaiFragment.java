/*
 * Declares an empty Fragment subclass with no views, state or behaviour of its own.
 */
package com.jallatix.jupianyi;

import androidx.fragment.app.Fragment;

public class YiPinPaiFragment extends Fragment {




}
