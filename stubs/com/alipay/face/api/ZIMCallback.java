// Stand-in for the Alipay ZIM face verification SDK (not served by any registry here): receives the
// answer of a verification.
package com.alipay.face.api;

public interface ZIMCallback {
    boolean response(ZIMResponse response);
}
