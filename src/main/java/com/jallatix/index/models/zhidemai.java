package com.jallatix.index.models;

import com.jallatix.index.model.ZhiDeMaiBean;

/**
 * Server answer bean of the worth-buying list under the name the home adapter imports; the same
 * shape as ZhiDeMaiBean.
 */
public class zhidemai extends ZhiDeMaiBean {
}
