/*
 * Inflates the forum list layout, then hands view setup to setUI once the content view exists.
 */
package com.jallatix.yiwukan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.jallatix.shopapp.R;
import com.jallatix.utils.MyString;

public class ForumList extends Activity {
	/**
	 * Forum list endpoint, built by adding the path to the shared server base path.
	 */
	private String GET_FORUMLIST_URL = MyString.APP_SERVER_PATH + "bbs/forumlist.htm";
	ListView listview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum_list);
		setUI();
	}
	private void setUI() {
		
	}
	
}
