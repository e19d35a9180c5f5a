/*
 * Runs an external command and gathers its stdout and stderr merged into one string;
 * fetch_cpu_info uses this to read /proc/cpuinfo through cat.
 */
package com.jallatix.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class CMDExecute {
      
    /**
     * Synchronized on the class, so only one command runs at a time. With a null working directory
     * no process starts and "" is returned. Any exception is printed, and the text gathered so far
     * is returned.
     */
    public static synchronized String run(String[] cmd, String workdirectory)
            throws IOException {
        String result = "";
        try {
            ProcessBuilder builder = new ProcessBuilder(cmd);

            InputStream in = null;               
            if (workdirectory != null) {
                builder.directory(new File(workdirectory));
                builder.redirectErrorStream(true);
                Process process = builder.start();
                in = process.getInputStream();
                byte[] re = new byte[1024];
                int count;
                while ((count = in.read(re)) != -1) {
                    // Chunks of up to 1024 bytes are appended until read returns -1 at end of
                    // stream.
                    result = result + new String(re, 0, count);
                }
            }
            if (in != null) {
                in.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }
  

    public static String fetch_cpu_info(){
    	String cpu_info = "";
    	try {      
    		String[] args = {"/system/bin/cat", "/proc/cpuinfo"};  
    		cpu_info = run(args, "/system/bin/");  
    	} catch (IOException ex) {  
    		ex.printStackTrace();  
    	}
    	
    	return cpu_info;
    }  
}
