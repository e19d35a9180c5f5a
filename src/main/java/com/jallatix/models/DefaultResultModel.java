package com.jallatix.models;

/**
 * The server's plain answer under the name some screens use (see DefaultResultBean).
 */
public class DefaultResultModel extends DefaultResultBean {
}
