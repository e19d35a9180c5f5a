/*
 * Maps bank code strings to display names: YHNAME builds a new HashMap of code-to-name entries on
 * every call, and getYHNAME looks up the string form of any object in that map, falling back to an
 * empty string.
 */
package com.jallatix.balance;

import java.util.HashMap;
import java.util.Map;

public class BankMap {

    // 银行映射
    public static Map<String,String> YHNAME (){
        // Because each call returns a fresh map, a caller can modify the result without affecting
        // later lookups.
        Map<String,String> yhname = new HashMap<String,String>();
        yhname.put("ICBC-NET","中国工商银行");
        yhname.put("CCB-NET","中国建设银行");
        yhname.put("ABC-NET","中国农业银行");
        yhname.put("BOC-NET","中国银行");
        yhname.put("CMBCHINA-NET","招商银行");
        yhname.put("ECITIC-NET","中信银行");
        yhname.put("CIB-NET","兴业银行");
        yhname.put("SDB-NET","深发银行");
        yhname.put("CMBC-NET","中国民生银行");
        yhname.put("BOCO-NET","交通银行");
        yhname.put("HXB-NET","华夏银行");
        yhname.put("CZ-NET","浙商银行");
        yhname.put("POST-NET","邮政储蓄");
        yhname.put("PINGANBANK-NET","平安银行");
        yhname.put("CEB-NET","中国光大银行");
        yhname.put("GDB-NET","广发银行");
        yhname.put("YWBANK-NET","义乌农村商业银行");
        yhname.put("chouzhou","浙江稠州商业银行");
        return yhname;
    }

    //获取支持银行名称
    public static String getYHNAME(Object o){
        // Lookup is exact and case-sensitive on o.toString(). Null input or an unknown code
        // returns "" rather than null.
        if(o == null ){
            return "";
        }else{
            if(YHNAME().get(o.toString())==null){
                return "";
            }else{
                return YHNAME().get(o.toString()).toString();
            }
        }
    }
}
