package com.jallatix.marathon.model;

/**
 * The answer to a changed marathon sign-up: the sign-up (itemId 1 half, 2 mini, 3 family run) and its
 * runners with their race numbers (gameNo, null until assigned); the same shape as MaraRegitStailBean.
 */
public class ChangeSuceessBackBean extends MaraRegitStailBean {
}
