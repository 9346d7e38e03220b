package com.rs.dhb.redpack;

/**
 * The WeChat access token the red-pack flow keeps on the application (DhbApplication holds it).
 */
public class WxAccessToken {
}
