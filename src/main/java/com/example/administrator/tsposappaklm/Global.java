package com.example.administrator.tsposappaklm;

import java.util.ArrayList;
import java.util.List;

/**
 * Session of the logged-in user, filled where a login succeeds, and the backend's address.
 */
public class Global {
    //后台地址
    public static String ServerUrl = "http://127.0.0.1:8360";
    //登录账号与密码
    public static String UserPhone = "";
    public static String UserPwd = "";
    //登录的代理商账号
    public static String Agent = "";
    public static String proveType = "";
    public static String tcode = "";
    public static String userHeaderImage = "";
    public static String sUserName = "";
    public static String token = "";
    public static String CompanyInfo = "";
    public static String role = "";
    public static List<String> listProductOrder = new ArrayList<>();
}
