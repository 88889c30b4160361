package com.example.administrator.tsposappaklm;

/**
 * One line of a cart: a good and how many of it.
 */
public class CartInfo {
    public GoodInfo goodInfo;
    public int nCount;
}
