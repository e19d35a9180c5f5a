package com.jallatix.getpassword.models;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * The WeChat login result (app/joinbywechat), parsed as LoginActivity parses it, is a Serializable
 * bean: it is written and read back whole, with its obj filled.
 */
public class WXLoginBeanTest {

    @Test
    public void aSuccessfulLoginResultIsWrittenAndReadBack() throws Exception {
        WXLoginBean bean = JSON.parseObject("{\"code\":0,\"message\":\"登录成功\",\"obj\":{\"userId\":\"31\","
                + "\"loginId\":\"shop-31\",\"uuid\":\"u-1\",\"userType\":\"1\",\"shopId\":\"77\",\"bbsAuthor\":null,"
                + "\"registerTime\":1700000000000}}", WXLoginBean.class);

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(bean);
        }
        WXLoginBean read;
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            read = (WXLoginBean) in.readObject();
        }

        assertEquals("u-1", read.getObj().getUuid());
        assertEquals("shop-31", read.getObj().getLoginId());
    }
}
