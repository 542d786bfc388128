/*
 * Issues sequence numbers from one shared, synchronized counter: 1, 2, 3 and so on, restarting at
 * 2 after Integer.MAX_VALUE.
 */
package com.huawei.cloudlink.tup.model;

public class Sno {
    public static int sno = 0;

    public static synchronized int buildSno(){
        if(sno >= Integer.MAX_VALUE){
            sno = 1;
        }
        return ++sno;
    }

}
