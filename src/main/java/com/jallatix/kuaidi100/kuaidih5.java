package com.jallatix.kuaidi100;

/**
 * The parcel query opened from the barcode scanner with a scanned number ("postid"; "type" is the
 * courier company when known, "callbackurl" where a web query returns). It is the logistics
 * detail of KuaidiSearchActivity under the name the scanner uses: the number is looked up through
 * the app's logistics interface, falling back to a web search when nothing is found.
 */
public class kuaidih5 extends KuaidiSearchActivity {
}
