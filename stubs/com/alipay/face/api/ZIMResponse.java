// Stand-in for the Alipay ZIM face verification SDK (not served by any registry here): the answer of a
// verification, code 1000 meaning verified.
package com.alipay.face.api;

public class ZIMResponse {
    public int code;
    public String reason;
    public String msg;
    public String retCode;
    public String retMessageSub;
}
