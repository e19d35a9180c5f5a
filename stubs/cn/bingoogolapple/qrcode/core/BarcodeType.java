/*
 * Stand-in for BGAQRCode (cn.bingoogolapple.qrcode, not served by any registry here): which code
 * formats a scan view tries to read.
 */
package cn.bingoogolapple.qrcode.core;

public enum BarcodeType {
    ALL,
    ONE_DIMENSION,
    TWO_DIMENSION,
    ONLY_QR_CODE,
    ONLY_CODE_128,
    ONLY_EAN_13,
    HIGH_FREQUENCY,
    CUSTOM
}
