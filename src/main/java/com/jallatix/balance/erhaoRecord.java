package com.jallatix.balance;

import java.io.Serializable;

/**
 * One entry of the "logList" of the fixed-term financial screen; it is only handed on as a whole.
 */
public class erhaoRecord implements Serializable {
}
