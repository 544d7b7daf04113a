package com.yuyh.library.imgsel.common;

import com.yuyh.library.imgsel.ImgSelConfig;

/**
 * Stand-in for the image picker library's Constant (com.yuyh.library.imgsel), which no registry
 * serves: the config ImgSelActivity reads.
 */
public class Constant {
    public static ImgSelConfig config;
}
