/*
 * Serializable generic holder for a single data value of type T, with a fixed serialization id.
 */
package com.raltadex.ycode.utils;

import java.io.Serializable;

public class JsonResult<T>  implements Serializable {
     //不要再随意改变
    private static final long serialVersionUID =  7142017721130791109L;

    private T data;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
