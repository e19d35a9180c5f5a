package com.jallatix.yiwukan;

import android.app.Activity;

/**
 * @对象 blog发私信页面
 * 
 */
@Deprecated
public class BlogSendMsg extends  Activity{
}
