package com.ixnetix.maomaoclient.fragment.maomao;

/**
 * 取样信息 已发出：QuYangFragment1 的列表，查询 status 为 "2" 的取样，可查看图片
 */
public class QuYangFragment2 extends QuYangFragment1 {

    public QuYangFragment2() {
        status = "2";
        isShow = true;
    }
}
