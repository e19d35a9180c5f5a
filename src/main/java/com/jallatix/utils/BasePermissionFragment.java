package com.jallatix.utils;

import androidx.fragment.app.Fragment;

/**
 * A fragment that asks for permissions through its activity: the activity passes every
 * permission result on to requestPermissionsResult, which subclasses override.
 */
public class BasePermissionFragment extends Fragment {

	public void requestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}
}
