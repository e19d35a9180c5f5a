/*
 * Builds the image save directory path; both branches of the SD card check return the same path
 * under CommonUtil.getRootFilePath().
 */
package com.jallatix.utils;

public class FileManager {

    public static String getSaveFilePath() {
        if (CommonUtil.hasSDCard()) {
            return CommonUtil.getRootFilePath() + "jallatix/images/";
        } else {
            return CommonUtil.getRootFilePath() + "jallatix/images/";
        }
    }

}
