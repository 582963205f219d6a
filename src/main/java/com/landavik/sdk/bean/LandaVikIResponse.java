package com.landavik.sdk.bean;

import java.io.Serializable;

/**
 * 服务器返回数据的基类
 */
public class LandaVikIResponse implements Serializable {
}
