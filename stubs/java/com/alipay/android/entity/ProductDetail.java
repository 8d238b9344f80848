// Stand-in for the Alipay sample code (com.alipay.android): the order description passed to
// AlixActivity in the "pd" extra.
package com.alipay.android.entity;

import java.io.Serializable;

public class ProductDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    public String subject;
    public String body;
    public String price;
    public int resId;
    public int type;
}
