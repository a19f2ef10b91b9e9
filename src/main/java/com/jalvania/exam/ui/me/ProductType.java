/*
 * String codes for each kind of product, held as shared constants; since they are strings, callers
 * must compare them with equals rather than ==.
 */
package com.jalvania.exam.ui.me;

public class ProductType {

    //余额充值
    public static final String PRODUCT_BALANCE = "1";
    //考试购买
    public static final String PRODUCT_TEST = "2";
    //产品购买
    public static final String PRODUCT_PRODUCT = "3";
    //咨询服务
    public static final String PRODUCT_CONSULT = "4";
    //课程购买
    public static final String PRODUCT_SUBJECT = "5";


    //咨询套餐
    public static final String PRODUCT_CONSULT_PACK = "7";
}
