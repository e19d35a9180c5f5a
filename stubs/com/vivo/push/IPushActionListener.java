package com.vivo.push;

/**
 * Stand-in for the vivo push SDK (not served by any registry here): callback that receives the state code of a push action (0 = done, other values = the reason it stopped).
 */
public interface IPushActionListener {
    void onStateChanged(int state);
}
