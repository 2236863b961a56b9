/*
 * Serializable extension fields for a content item: a follow flag, a recommend title and a scheme,
 * defaulting to false and empty strings.
 */
package com.calbedor.plugin.attention.entity;

import java.io.Serializable;

/**
 * 基础的内容.外层为contentEx
 */
public class BaseContentExt implements Serializable{
    public boolean isFollow = false;
    public String recommendTitle = "";
    public String scheme = "";
}
