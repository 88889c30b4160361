package com.example.administrator.tsposappaklm;

import android.graphics.Bitmap;

import java.util.List;

/**
 * Plain product record. Prices stay strings and are shown as given after a "￥" sign.
 */
public class GoodInfo {
    //商品编号
    public String no;
    //名称
    public String name;
    //规格
    public String speci;
    //促销价格
    public String pprice;
    //原价
    public String price;
    //描述
    public String describe;
    //创建时间
    public String createtime;
    //图片网络地址
    public String image;
    //图片详情
    public String details;
    //数量
    public String nums;
    //图片
    public Bitmap pic;
    //预加载图片
    public List<Bitmap> listPic;

}
